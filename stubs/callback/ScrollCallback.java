/*
 * Receives the newly selected span.
 */
package callback;

/**
 * Stand-in (stubs/): told the selected span of a SimpleRangeView when the user moves one of its ends.
 */
public interface ScrollCallback {
    void refreshList(int start, int end);
}
