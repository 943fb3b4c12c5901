/*
 * Action button painted beneath a swiped list row. draw paints it and records the rectangle and
 * row position it was drawn for. onClick hit-tests a tap against that rectangle and, on a hit,
 * runs the action with that row position. Before the first draw there is no rectangle, so taps are
 * ignored.
 */
package app.calendar.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A button drawn under a swiped row; a tap inside the place it was last drawn runs its action.
 */
public final class SwipeButton {
    public interface Action {
        void onClick(int position);
    }

    public final String text;
    public final int color;
    public final Action action;
    private RectF rect;
    private int position;

    public SwipeButton(String text, int color, Action action) {
        this.text = text;
        this.color = color;
        this.action = action;
    }

    public void draw(Canvas canvas, RectF rect, int position) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
        paint.setColor(0xFFFFFFFF);
        // Text height is a quarter of the button height; shifting the baseline down by a third of
        // the text size roughly centres the text vertically.
        paint.setTextSize(rect.height() / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), rect.centerY() + paint.getTextSize() / 3, paint);
        // Kept so that later taps are tested against exactly where the button was last painted.
        this.rect = rect;
        this.position = position;
    }

    public boolean onClick(float x, float y) {
        // Only the position from the last draw is reported, whichever row that was.
        if (rect != null && rect.contains(x, y)) {
            action.onClick(position);
            return true;
        }
        return false;
    }
}
