/*
 * Passes on the index that the user chose in a selector.
 */
package selection;

/**
 * Told the index chosen in a selector.
 */
public interface IndexSelectionListener {
    void onIndexSelected(int index);
}
