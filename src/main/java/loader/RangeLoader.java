/*
 * Serves both as a result callback and as a swipe button action, and the kind picks what happens
 * and what the target is cast to. onResult passes a picked event on to the search screen's
 * settings listener or to the countdown configure activity. onClick deletes from the event store
 * and then from the two lists that show the rows.
 */
package loader;

import app.calendar.ui.EventItem;
import app.calendar.ui.ResultCallback;
import app.calendar.ui.SearchResultsController;
import app.calendar.ui.SwipeActionCallback;
import app.calendar.ui.SwipeButton;

import com.lanbenia.calendar.france.g01.CalendarActivity;
import com.lanbenia.calendar.france.g01.EventDatabase;
import com.lanbenia.calendar.france.g01.WidgetCountdownConfigActivity;

/**
 * Acts on a row, by the kind chosen at construction: 17 deletes the event and 16 its series (target a
 * SwipeActionCallback), 20 shows a picked search result (target a SearchResultsController), and 0
 * gives a pick to the countdown widget's configure activity.
 */
public final class RangeLoader implements ResultCallback, SwipeButton.Action {
    public final int kind;
    public final Object target;

    public RangeLoader(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(EventItem item) {
        // Any kind other than 20 takes the configure activity path, so the target must be of that
        // type.
        switch (kind) {
            case 20:
                ((CalendarActivity) ((SearchResultsController) target).activity).settingsFragment.changeListener.onResult(item);
                break;
            default:
                ((WidgetCountdownConfigActivity) target).choose(item);
                break;
        }
    }

    // Deletes the row's event (17) or every event of its series (16) from the store, the lists and the adapter.
    @Override
    public void onClick(int position) {
        SwipeActionCallback swipe = (SwipeActionCallback) target;
        // position indexes the swipe callback's own list, so it has to match the rows the adapter
        // shows.
        EventItem item = (EventItem) swipe.items.get(position);
        EventDatabase store = EventDatabase.get(swipe.activity);
        if (kind == 17) {
            store.deleteEvent(item.id);
        } else {
            store.deleteSeries(item.title, item.type);
        }
        // Kind 17 matches only the same row object; any other kind matches every row with the same
        // title and type, the same key as deleteSeries.
        java.util.function.Predicate<Object> deleted = row -> kind == 17 ? row == item
                : ((EventItem) row).title.equals(item.title) && ((EventItem) row).type.equals(item.type);
        swipe.items.removeIf(deleted);
        // The activity's list is cleaned as well, so its main list agrees with the store once the
        // dialog closes.
        swipe.activity.rangeItems.removeIf(deleted);
        // -1 leaves no row marked as swiped open after the rows shift.
        swipe.lastPosition = -1;
        // Several rows may be gone, so the whole list is refreshed instead of one item.
        swipe.adapter.notifyDataSetChanged();
    }
}
