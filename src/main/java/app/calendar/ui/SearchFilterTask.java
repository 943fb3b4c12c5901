/*
 * Filters the widget configuration activity's loaded items into a results list whenever it runs.
 * It reads the current state of a year range view, a search query and four type toggles, and keeps
 * each item that matches all of them. It then installs a new adapter and layout manager on the
 * result list. The activity's item list is read but never changed; the filtered copy goes into a
 * new adapter stored on the activity.
 */
package app.calendar.ui;

import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.france.g01.WidgetCountdownConfigActivity;

import java.util.ArrayList;

import me.bendik.simplerangeview.SimpleRangeView;

import net.colindodd.toggleimagebutton.ToggleImageButton;

import loader.RangeLoader;

public final class SearchFilterTask implements Runnable {
    public final WidgetCountdownConfigActivity activity;
    public final int yearOffset;
    public final SimpleRangeView yearRangeView;
    public final SearchView searchView;
    public final ToggleImageButton eventToggle;
    public final ToggleImageButton taskToggle;
    public final ToggleImageButton birthdayToggle;
    public final ToggleImageButton favoriteToggle;
    public final RangeLoader callback;
    public final RecyclerView resultList;

    public SearchFilterTask(WidgetCountdownConfigActivity activity,
                                   int yearOffset,
                                   SimpleRangeView yearRangeView,
                                   SearchView searchView,
                                   ToggleImageButton eventToggle,
                                   ToggleImageButton taskToggle,
                                   ToggleImageButton birthdayToggle,
                                   ToggleImageButton favoriteToggle,
                                   RangeLoader callback,
                                   RecyclerView resultList) {
        this.activity = activity;
        this.yearOffset = yearOffset;
        this.yearRangeView = yearRangeView;
        this.searchView = searchView;
        this.eventToggle = eventToggle;
        this.taskToggle = taskToggle;
        this.birthdayToggle = birthdayToggle;
        this.favoriteToggle = favoriteToggle;
        this.callback = callback;
        this.resultList = resultList;
    }

    @Override
    public void run() {
        // Until the activity has loaded its items, a run does nothing and the list keeps its
        // current adapter.
        if (activity.allItems == null) {
            return;
        }
        // Slot positions become years by adding the stored offset. With offset Y-3 and slots 3 to
        // 4, the bounds are Y to Y+1, inclusive.
        int startYear = yearRangeView.getStart() + yearOffset;
        int endYear = yearRangeView.getEnd() + yearOffset;
        ArrayList<EventItem> source = activity.allItems;
        String filter = searchView.getQuery().toString();
        boolean eventChecked = eventToggle.isChecked();
        boolean taskChecked = taskToggle.isChecked();
        boolean birthdayChecked = birthdayToggle.isChecked();
        boolean favoritesOnly = favoriteToggle.isChecked();
        // Type codes of the enabled toggles
        String selectedTypes = (eventChecked ? "SE" : "") + (taskChecked ? "T" : "") + (birthdayChecked ? "B" : "");
        ArrayList<EventItem> filteredList = new ArrayList<>();
        String normalizedFilter = filter.toLowerCase().trim();
        for (int i = 0; i < source.size(); i++) {
            EventItem item = source.get(i);
            // The query is lowercased and trimmed and matched against title or description; an
            // empty query matches everything. An item's type must appear in selectedTypes: with
            // events and birthdays on, that string is "SEB", so types "S", "E" and "B" pass and
            // "T" does not.
            if ((normalizedFilter.isEmpty()
                    || item.title.toLowerCase().contains(normalizedFilter)
                    || item.description.toLowerCase().contains(normalizedFilter))
                    && selectedTypes.contains(item.type)
                    && (!favoritesOnly || item.flags.contains("F"))) {
                try {
                    // The year comes from the first four characters of the item's date. A date
                    // that is shorter or not numeric throws, and the item is dropped without
                    // notice.
                    int year = Integer.parseInt(item.date.substring(0, 4));
                    if (year >= startYear && year <= endYear) {
                        filteredList.add(item);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Every run replaces both the adapter and the layout manager, so the list shows only the
        // latest filter.
        activity.itemAdapter = new ItemAdapter(activity, filteredList, true, "", false, callback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(activity.itemAdapter);
    }
}
