/*
 * Reruns the search-result filter whenever one of the four filter toggles changes, and shares its
 * refilter helper with SearchQueryListener. Each toggle gets its own listener: it stores the other
 * three toggles in a fixed order, and kind says into which slot the changed button goes. refilter
 * builds a new SearchResultsController, fills its fields from the current widgets and asks it to
 * rebuild the list for the range view's current start and end. No state is kept between changes,
 * because every call starts from a fresh controller.
 */
package app.calendar.ui;

import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.france.g01.CalendarActivity;

import me.bendik.simplerangeview.SimpleRangeView;
import net.colindodd.toggleimagebutton.ToggleImageButton;

/**
 * Refilters the search results when a toggle changes. kind says which toggle it listens to (3 event,
 * 2 task, 0 birthday, 1 favourite); the other three come in that order without it.
 */
public final class FilterToggleListener implements ToggleImageButton.OnCheckedChangeListener {
    public final CalendarActivity activity;
    public final int startYear;
    public final SimpleRangeView range;
    public final SearchView searchView;
    public final ToggleImageButton first;
    public final ToggleImageButton second;
    public final ToggleImageButton third;
    public final RecyclerView list;
    public final int kind;

    public FilterToggleListener(CalendarActivity activity, int startYear, SimpleRangeView range, SearchView searchView,
                                ToggleImageButton first, ToggleImageButton second, ToggleImageButton third, RecyclerView list, int kind) {
        this.activity = activity;
        this.startYear = startYear;
        this.range = range;
        this.searchView = searchView;
        this.first = first;
        this.second = second;
        this.third = third;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(ToggleImageButton button, boolean isChecked) {
        // Rebuilds the order event, task, birthday, favourite. For example, with kind 2 (task),
        // first is the event toggle, button takes the task slot, and second and third are the
        // birthday and favourite toggles.
        switch (kind) {
            case 3:
                refilter(activity, startYear, range, searchView, button, first, second, third, list);
                break;
            case 2:
                refilter(activity, startYear, range, searchView, first, button, second, third, list);
                break;
            case 0:
                refilter(activity, startYear, range, searchView, first, second, button, third, list);
                break;
            default:
                refilter(activity, startYear, range, searchView, first, second, third, button, list);
                break;
        }
    }

    // Filters the search results again through a SearchResultsController in its list role.
    static void refilter(CalendarActivity activity, int startYear, SimpleRangeView range, SearchView searchView, ToggleImageButton event,
                         ToggleImageButton task, ToggleImageButton birthday, ToggleImageButton favorite, RecyclerView list) {
        // A fresh controller on every change, so nothing from an earlier filter run carries over.
        SearchResultsController controller = new SearchResultsController();
        controller.activity = activity;
        // The controller's size field receives startYear; rangeArray and itemArray receive the
        // event and task toggles.
        controller.size = startYear;
        controller.searchView = searchView;
        controller.rangeArray = event;
        controller.itemArray = task;
        controller.birthdayToggle = birthday;
        controller.favoriteToggle = favorite;
        controller.recyclerView = list;
        // Passes the range view's start and end positions as they stand; they are not converted to
        // years here.
        controller.refreshList(range.getStart(), range.getEnd());
    }
}
