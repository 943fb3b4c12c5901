/*
 * Gesture listener that hands each single tap to the swipe buttons in the callback's
 * actionButtons. The first button whose drawn rectangle contains the tap runs its action.
 */
package app.calendar.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hands a single tap on the list to the open row's buttons.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final SwipeActionCallback callback;

    public SwipeGestureListener(int kind, SwipeActionCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // The collection is untyped, so each element is cast to SwipeButton; the loop stops at the
        // first button that takes the tap.
        for (Object button : callback.actionButtons) {
            if (((SwipeButton) button).onClick(event.getX(), event.getY())) {
                break;
            }
        }
        // Always reports the tap as consumed, whether or not a button was hit.
        return true;
    }
}
