/*
 * Touch listener that manages the row whose swipe buttons are open, tracked as the callback's
 * lastPosition. A touch within that row's vertical bounds goes to the callback's gesture detector,
 * so taps can reach the buttons. A touch anywhere else queues the row for redraw, marks no row as
 * open and flushes the queue, which closes the row.
 */
package app.calendar.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener of the app, by the kind chosen at construction: 3 watches a list with swipe
 * buttons, feeding touches on the open row to its gestures and closing it on a touch elsewhere.
 */
public final class SwipeTouchListener implements View.OnTouchListener {
    public final int kind;
    public final SwipeActionCallback callback;

    public SwipeTouchListener(int kind, SwipeActionCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A negative lastPosition means no row is open, so there is nothing to route.
        if (callback.lastPosition < 0) {
            return false;
        }
        // The holder is null when the open row has scrolled out of view, and that case is treated
        // as a touch elsewhere.
        RecyclerView.ViewHolder holder = callback.recyclerView.findViewHolderForAdapterPosition(callback.lastPosition);
        if (holder != null && event.getY() > holder.itemView.getTop() && event.getY() < holder.itemView.getBottom()) {
            callback.gestureDetector.onTouchEvent(event);
        } else {
            // The row is queued before lastPosition is reset, so the flush still knows which row
            // to redraw.
            callback.pendingRefresh.add(callback.lastPosition);
            callback.lastPosition = -1;
            callback.flushRefreshQueue();
        }
        // Always returns false, so the list still receives the touch for scrolling and its own
        // handling.
        return false;
    }
}
