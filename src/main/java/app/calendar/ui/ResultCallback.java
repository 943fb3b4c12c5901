package app.calendar.ui;

import result.ResultItem;

/**
 * Receives one ResultItem for each call.
 */
public interface ResultCallback {
    void onResult(ResultItem item);
}
