/*
 * Adds swipe-to-reveal buttons to an event RecyclerView: a left swipe on a row draws delete and
 * delete-series buttons behind it. attach must run first, since it sets the list, adapter and
 * touch listener that the other methods read. Button lists are cached per adapter position;
 * onSwiped records the open row and queues the previously open one for notifyItemChanged, and
 * onChildDraw paints the buttons and shifts the row while it moves. Rows whose type is "S" cannot
 * be swiped.
 */
package app.calendar.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.france.g01.CalendarActivity;
import com.lanbenia.calendar.france.g01.R;

import loader.RangeLoader;

import viewcompat.ViewElevation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SwipeActionCallback extends ItemTouchHelper.Callback {
    public final SwipeTouchListener touchListener;
    /**
     * Fraction of the row width a swipe must pass to count as done; 0.5 means half the width.
     */
    public float swipeThreshold;
    public final CalendarActivity activity;
    public int defaultSwipeFlags;
    /**
     * Adapter position of the row left open by the last swipe; -1 while no row is open.
     */
    public int lastPosition;
    public ArrayList items;
    public RecyclerView recyclerView;
    public List actionButtons;
    /**
     * Maps an adapter position to its button list, so a row reuses the same buttons on every
     * swipe; keys are positions, not items.
     */
    public final HashMap buttonCache;
    /**
     * Positions waiting for notifyItemChanged in flushRefreshQueue.
     */
    public final PendingRefreshQueue pendingRefresh;
    public final GestureDetector gestureDetector;
    public ItemAdapter adapter;

    public SwipeActionCallback(CalendarActivity activity, CalendarActivity context) {
        this.activity = activity;
        this.defaultSwipeFlags = 4; // left swipe only by default
        this.lastPosition = -1;
        this.swipeThreshold = 0.5f;
        SwipeGestureListener gestureListener = new SwipeGestureListener(0, this);
        this.touchListener = new SwipeTouchListener(3, this);
        this.actionButtons = new ArrayList();
        gestureDetector = new GestureDetector(context, gestureListener);
        this.buttonCache = new HashMap();
        this.pendingRefresh = new PendingRefreshQueue();
    }

    public final void attach(RecyclerView recyclerView, ItemAdapter adapter, ArrayList items) {
        this.recyclerView = recyclerView;
        this.recyclerView.setOnTouchListener(this.touchListener);
        this.items = items;
        this.adapter = adapter;
        new ItemTouchHelper(this).attachToRecyclerView(this.recyclerView);
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags = this.defaultSwipeFlags;
        try {
            // If the position is -1 or out of range, the lookup throws, the error is printed and
            // the default flags stay.
            int position = viewHolder.getAdapterPosition();
            EventItem event = (EventItem) items.get(position);

            // Items of kind "S" cannot be swiped
            if (event.type.compareToIgnoreCase("S") == 0) {
                flags = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the same directions for the idle and swipe states and none for drag, matching
        // ItemTouchHelper's 8-bit slots per state; e.g. 4 gives 4 | 1024 = 1028.
        return flags | (flags << 8);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows are never reordered.
        return false;
    }

    /**
     * Keeps the swiped row open with its buttons; a row open before it closes.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Swiping the same row again queues nothing; on the first swipe -1 is queued and the flush
        // skips it.
        if (lastPosition != position) {
            pendingRefresh.add(lastPosition);
        }
        lastPosition = position;
        if (!buttonCache.containsKey(position)) {
            ArrayList buttons = new ArrayList();
            addSwipeButtons(buttons);
            buttonCache.put(position, buttons);
        }
        // onChildDraw reads buttons from buttonCache by position, not from actionButtons.
        actionButtons = (List) buttonCache.get(position);
        flushRefreshQueue();
    }

    @Override
    public final float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    /**
     * Adds delete first and delete series second; since onChildDraw lays buttons out from the
     * right edge, delete sits at the far right.
     */
    public final void addSwipeButtons(ArrayList buttons) {
        buttons.add(new SwipeButton(
                activity.getResources().getString(R.string.delete),
                Color.parseColor("#FF3C30"),
                new RangeLoader(17, this)));

        buttons.add(new SwipeButton(
                activity.getResources().getString(R.string.delete_series),
                Color.parseColor("#FF9502"),
                new RangeLoader(16, this)));
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView,
                        RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        final int position = viewHolder.getAdapterPosition();
        // A row no longer in the adapter is recorded and nothing is drawn or moved for it.
        if (position < 0) {
            lastPosition = position;
            return;
        }

        View itemView = viewHolder.itemView;

        // action state 1 is a swipe
        if (actionState == 1 && dX < 0) {
            try {
                ArrayList<SwipeButton> newButtons = new ArrayList<>();
                List<SwipeButton> buttons = newButtons;

                // A new list is stored in the cache so later frames for this position reuse the
                // same buttons.
                if (!buttonCache.containsKey(position)) {
                    addSwipeButtons(newButtons);
                    buttonCache.put(position, buttons);
                } else {
                    buttons = (List<SwipeButton>) buttonCache.get(position);
                }

                // Rescales the drag so a swipe across the full width reveals 250 px per button: 2
                // buttons, width 1000, dX -500 gives 2 × -500 × 250 / 1000 = -250.
                dX = buttons.size() * dX * 250.0F / itemView.getWidth();

                try {
                    float right = itemView.getRight();
                    // dX is negative here, so this gives a positive width; in the example, 250 / 2
                    // = 125 px per button.
                    float buttonWidth = -1.0F * dX / buttons.size();

                    // Buttons are placed right to left, each ending where the previous one began.
                    for (SwipeButton button : buttons) {
                        float left = right - buttonWidth;
                        button.draw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), position);
                        right = left;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Raises the active row above every other child, once per gesture: the tag holds the
        // original elevation under ItemTouchHelper's own id, and its presence makes later frames
        // skip this loop.
        if (isCurrentlyActive && itemView.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation) == null) {
            Float originalElevation = ViewElevation.getElevation(itemView);
            float maxElevation = 0.0F;
            int childCount = recyclerView.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != itemView) {
                    float childElevation = ViewElevation.getElevation(child);
                    if (childElevation > maxElevation) {
                        maxElevation = childElevation;
                    }
                }
            }

            ViewElevation.setElevation(itemView, maxElevation + 1.0F);
            itemView.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
        }

        // When the button branch ran, the rescaled dX is used, so the row moves only as far as the
        // buttons are wide; otherwise the raw offset applies.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }

    /**
     * Drains the queue completely, calling notifyItemChanged only for positions of zero or more.
     */
    public final synchronized void flushRefreshQueue() {
        while (!pendingRefresh.isEmpty()) {
            int position = (Integer) pendingRefresh.poll();
            if (position > -1) {
                adapter.notifyItemChanged(position);
            }
        }
    }
}
