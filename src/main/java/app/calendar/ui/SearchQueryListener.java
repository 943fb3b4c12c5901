/*
 * Reruns the search-result filter on every change or submit of the query text, through
 * FilterToggleListener.refilter with the toggles and range view captured at construction. The
 * SearchView itself is looked up in the search dialog on each call, so the controller reads the
 * query from that view rather than from the callback's text argument.
 */
package app.calendar.ui;

import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.france.g01.CalendarActivity;

import me.bendik.simplerangeview.SimpleRangeView;
import net.colindodd.toggleimagebutton.ToggleImageButton;

/**
 * Refilters the search results as the query text changes.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final CalendarActivity activity;
    public final int startYear;
    public final SimpleRangeView range;
    public final ToggleImageButton event;
    public final ToggleImageButton task;
    public final ToggleImageButton birthday;
    public final ToggleImageButton favorite;
    public final RecyclerView list;

    public SearchQueryListener(CalendarActivity activity, int startYear, SimpleRangeView range, ToggleImageButton event,
                               ToggleImageButton task, ToggleImageButton birthday, ToggleImageButton favorite, RecyclerView list) {
        this.activity = activity;
        this.startYear = startYear;
        this.range = range;
        this.event = event;
        this.task = task;
        this.birthday = birthday;
        this.favorite = favorite;
        this.list = list;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is treated exactly like a text change, so pressing search only refilters.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Looked up each time from the dialog's current content, so a re-set dialog layout is
        // still found.
        SearchView searchView = activity.searchDialog.findViewById(com.lanbenia.calendar.france.g01.R.id.searchView);
        FilterToggleListener.refilter(activity, startYear, range, searchView, event, task, birthday, favorite, list);
        // Returning true marks the event as handled, so the SearchView does not run its own
        // default action.
        return true;
    }
}
