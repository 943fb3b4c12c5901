package app.calendar.ui;

/**
 * Receives one EventItem for each call.
 */
public interface ResultCallback {
    void onResult(EventItem item);
}
