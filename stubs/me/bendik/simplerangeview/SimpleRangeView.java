/*
 * Draws a grey track, the selected span [start, end] as a blue line between two circles, and each
 * position's label below it, then answers a down or move touch by rounding it to the closest
 * position and moving the nearer end there, passing the new span to scrollCallback only when it
 * changed.
 */
package me.bendik.simplerangeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import callback.ScrollCallback;

/**
 * Stand-in (stubs/) for the range bar library, written from its callers: a row of positions with a
 * selected span [start, end]; a touch moves the nearer end and tells scrollCallback. labelProvider labels the positions.
 */
public class SimpleRangeView extends View {
    public interface LabelProvider {
        String label(int position);
    }

    public ScrollCallback scrollCallback;
    public LabelProvider labelProvider;
    private int count = 2;
    private int start;
    private int end = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setStart(int start) {
        this.start = start;
        invalidate();
    }

    public void setEnd(int end) {
        this.end = end;
        invalidate();
    }

    public int getLastPosition() {
        return count - 1;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    private float xOf(int position) {
        float margin = getHeight() / 2f;
        return margin + (getWidth() - 2 * margin) * position / Math.max(1, count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 3f;
        paint.setStrokeWidth(y / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(count - 1), y, paint);
        paint.setColor(Color.rgb(25, 118, 210));
        canvas.drawLine(xOf(start), y, xOf(end), y, paint);
        canvas.drawCircle(xOf(start), y, y / 2, paint);
        canvas.drawCircle(xOf(end), y, y / 2, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(y);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; labelProvider != null && i < count; i++) {
            canvas.drawText(labelProvider.label(i), xOf(i), getHeight() - y / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float step = (xOf(count - 1) - xOf(0)) / Math.max(1, count - 1);
        int position = Math.max(0, Math.min(count - 1, Math.round((event.getX() - xOf(0)) / step)));
        int newStart = start;
        int newEnd = end;
        if (Math.abs(position - start) <= Math.abs(position - end) && position <= end) {
            newStart = position;
        } else {
            newEnd = Math.max(position, start);
        }
        if (newStart != start || newEnd != end) {
            start = newStart;
            end = newEnd;
            invalidate();
            if (scrollCallback != null) {
                scrollCallback.refreshList(start, end);
            }
        }
        return true;
    }
}
