/*
 * Rebuilds the search result list when its scroll callback fires, and separately keeps growable
 * parallel arrays of state sets and SectionData. refreshList turns its two offsets into a year
 * range and filters the activity's rangeItems by the query and four toggle states. It then
 * installs a fresh adapter whose RangeLoader is given this controller. initArrays must create the
 * arrays before addRange can append to them.
 */
package app.calendar.ui;

import android.util.StateSet;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.france.g01.CalendarActivity;

import net.colindodd.toggleimagebutton.ToggleImageButton;

import callback.ScrollCallback;
import loader.RangeLoader;
import model.SectionData;

/**
 * Serves two roles: refreshing the filtered result list, and holding a table of
 * state sets with their section data. The fields are shared between both roles.
 */
public final class SearchResultsController implements ScrollCallback {
    /**
     * Each field is typed Object and cast at each use, so a field must hold the type the current
     * role casts it to, or a ClassCastException follows.
     */
    public Object favoriteToggle;
    public Object recyclerView;
    public Object activity;
    /**
     * For addRange, the count of filled array entries; for refreshList, the base added to both
     * offsets.
     */
    public int size;
    public Object searchView;
    public Object rangeArray;
    public Object itemArray;
    public Object birthdayToggle;

    public SearchResultsController() {
    }

    public SearchResultsController(SectionData sectionData) {
        initArrays();
        addRange(StateSet.WILD_CARD, sectionData);
    }

    @Override
    public void refreshList(int start, int end) {
        int startYear = this.size;
        // Example: size 2000, start 5 and end 10 give fromYear 2005 and toYear 2010.
        int fromYear = start + startYear;
        int toYear = startYear + end;
        CalendarActivity calendarActivity = (CalendarActivity) this.activity;
        calendarActivity.searchResults = CalendarActivity.filterItems(calendarActivity.rangeItems, fromYear, toYear, ((SearchView) this.searchView).getQuery().toString(), ((ToggleImageButton) this.rangeArray).isChecked(), ((ToggleImageButton) this.itemArray).isChecked(), ((ToggleImageButton) this.birthdayToggle).isChecked(), ((ToggleImageButton) this.favoriteToggle).isChecked());
        // Each refresh builds a new adapter and a loader with 20, and passes this controller to
        // the loader as its ScrollCallback.
        calendarActivity.searchAdapter = new ItemAdapter(calendarActivity, calendarActivity.searchResults, true, new RangeLoader(20, this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(calendarActivity, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) this.recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(calendarActivity.searchAdapter);
        // attach receives the new RecyclerView, adapter and results after the adapter is
        // installed.
        calendarActivity.resultsController.attach(recyclerView, calendarActivity.searchAdapter, calendarActivity.searchResults);
        recyclerView.invalidate();
    }

    public void addRange(int[] stateSet, SectionData sectionData) {
        // The first entry, or any entry with an empty state set such as StateSet.WILD_CARD, is
        // also stored in the searchView field.
        if (this.size == 0 || stateSet.length == 0) {
            this.searchView = sectionData;
        }
        // When both arrays are full, they grow by 10 and keep the first size entries; for example,
        // the eleventh add grows 10 slots to 20.
        if (this.size >= ((int[][]) this.rangeArray).length) {
            int newSize = this.size + 10;
            int[][] newStateSets = new int[newSize][];
            System.arraycopy((int[][]) this.rangeArray, 0, newStateSets, 0, this.size);
            this.rangeArray = newStateSets;
            SectionData[] newItems = new SectionData[newSize];
            System.arraycopy((SectionData[]) this.itemArray, 0, newItems, 0, this.size);
            this.itemArray = newItems;
        }
        ((int[][]) this.rangeArray)[this.size] = stateSet;
        ((SectionData[]) this.itemArray)[this.size] = sectionData;
        this.size++;
    }

    /**
     * The no-argument constructor skips this call, so addRange on such an instance finds null
     * arrays.
     */
    public void initArrays() {
        this.searchView = new SectionData();
        this.rangeArray = new int[10][];
        this.itemArray = new SectionData[10];
    }
}
