/*
 * Filters a grid of items as a search query is typed or submitted. Each callback builds a new
 * SearchResultsAdapter over the activity's full item list and the query, copies that adapter's
 * items into the activity's shownItems, and installs the adapter on the grid. shownItems must stay
 * in step with the adapter, because item clicks index into shownItems by grid position.
 */
package app.calendar.ui;

import android.widget.GridView;
import android.widget.SearchView;

import com.lanbenia.calendar.france.g01.CalendarActivity;

public final class GridSearchListener implements SearchView.OnQueryTextListener {
    /**
     * Fixed at construction. Every value, including values other than 0 and 1, takes the same
     * steps in both callbacks.
     */
    public final int mode;
    public final CalendarActivity activity;
    public final GridView gridView;

    public GridSearchListener(CalendarActivity activity, GridView gridView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        switch (this.mode) {
            case 0:
                // Each call starts again from allItems, so the filter always works on the full
                // list rather than on the previous result; an empty query is passed through
                // unchanged.
                SearchResultsAdapter searchResultsAdapter = new SearchResultsAdapter(this.activity, this.activity.allItems, query);
                // The cast needs items to be a String[] at run time; otherwise a
                // ClassCastException is thrown before the grid changes.
                this.activity.shownItems = (String[]) searchResultsAdapter.items;
                this.gridView.setAdapter(searchResultsAdapter);
                this.gridView.invalidate();
                // Returning false leaves the SearchView's own default handling in place.
                return false;
            case 1:
                SearchResultsAdapter searchResultsAdapter2 = new SearchResultsAdapter(this.activity, this.activity.allItems, query);
                this.activity.shownItems = (String[]) searchResultsAdapter2.items;
                this.gridView.setAdapter(searchResultsAdapter2);
                this.gridView.invalidate();
                return false;
            default:
                SearchResultsAdapter searchResultsAdapter3 = new SearchResultsAdapter(this.activity, this.activity.allItems, query);
                this.activity.shownItems = (String[]) searchResultsAdapter3.items;
                this.gridView.setAdapter(searchResultsAdapter3);
                this.gridView.invalidate();
                return false;
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        switch (this.mode) {
            case 0:
                // Submit runs the same steps as a text change, so the grid reflects the submitted
                // query.
                SearchResultsAdapter searchResultsAdapter = new SearchResultsAdapter(this.activity, this.activity.allItems, query);
                this.activity.shownItems = (String[]) searchResultsAdapter.items;
                this.gridView.setAdapter(searchResultsAdapter);
                this.gridView.invalidate();
                return false;
            case 1:
                SearchResultsAdapter searchResultsAdapter2 = new SearchResultsAdapter(this.activity, this.activity.allItems, query);
                this.activity.shownItems = (String[]) searchResultsAdapter2.items;
                this.gridView.setAdapter(searchResultsAdapter2);
                this.gridView.invalidate();
                return false;
            default:
                SearchResultsAdapter searchResultsAdapter3 = new SearchResultsAdapter(this.activity, this.activity.allItems, query);
                this.activity.shownItems = (String[]) searchResultsAdapter3.items;
                this.gridView.setAdapter(searchResultsAdapter3);
                this.gridView.invalidate();
                return false;
        }
    }
}
