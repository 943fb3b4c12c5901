/*
 * Rebuilds a ListView's adapter for each search query, both while typing and on submit. Each call
 * wraps the same items list in a new SearchResultsAdapter with the query, so each query filters
 * the full item list rather than earlier results. Returning false leaves the SearchView's own
 * default handling in place.
 */
package app.calendar.ui;

import android.widget.ListView;
import android.widget.SearchView;

import com.lanbenia.calendar.france.g01.MainCategory;

import java.util.ArrayList;

public final class SearchFilterListener implements SearchView.OnQueryTextListener {
    public final MainCategory activity;
    public final ListView listView;
    /**
     * The full, unfiltered list; it is only passed to adapters here and never changed.
     */
    public final ArrayList items;

    public SearchFilterListener(MainCategory activity, ArrayList items, ListView listView) {
        this.activity = activity;
        this.items = items;
        this.listView = listView;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        SearchResultsAdapter adapter = new SearchResultsAdapter(this.activity, query, this.items);
        this.listView.setAdapter(adapter);
        this.listView.invalidate();
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        SearchResultsAdapter adapter = new SearchResultsAdapter(this.activity, query, this.items);
        this.listView.setAdapter(adapter);
        this.listView.invalidate();
        return false;
    }
}
