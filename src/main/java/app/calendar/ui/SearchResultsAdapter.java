/*
 * List adapter for name search. Each constructor keeps only the names that contain the text,
 * case-insensitively. A String[] source (stickers) is kept as an array and shown as images loaded
 * from the sticker assets; an ArrayList source (time-zone ids) is kept as a list and shown as text
 * rows. items holds either form, and every method branches on its runtime type. An empty text
 * matches every name, because every string contains "".
 */
package app.calendar.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbenia.calendar.france.g01.CalendarActivity;
import com.lanbenia.calendar.france.g01.MainCategory;

import java.util.ArrayList;

/**
 * The names that contain the text: stickers (a String[]), each shown as its image, or time-zone ids
 * (an ArrayList), each shown as text.
 */
public final class SearchResultsAdapter extends BaseAdapter {
    public final Activity activity;
    public final Object items;

    public SearchResultsAdapter(CalendarActivity activity, String[] all, String text) {
        this.activity = activity;
        ArrayList<String> names = new ArrayList<>();
        for (String name : all) {
            // Both sides are lower-cased in the default locale before the substring test.
            if (name.toLowerCase().contains(text.toLowerCase())) {
                names.add(name);
            }
        }
        this.items = names.toArray(new String[0]);
    }

    public SearchResultsAdapter(MainCategory activity, String text, ArrayList all) {
        this.activity = activity;
        ArrayList<String> names = new ArrayList<>();
        for (Object name : all) {
            // Every element of the raw list is cast to String, so any other element type throws
            // ClassCastException.
            if (((String) name).toLowerCase().contains(text.toLowerCase())) {
                names.add((String) name);
            }
        }
        this.items = names;
    }

    @Override
    public int getCount() {
        // Only String[] and ArrayList are ever stored, so everything that is not an array is
        // treated as a list.
        return items instanceof String[] ? ((String[]) items).length : ((ArrayList) items).size();
    }

    @Override
    public Object getItem(int position) {
        return items instanceof String[] ? ((String[]) items)[position] : ((ArrayList) items).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items instanceof ArrayList) {
            // A recycled view is reused only if it is the same kind of view; otherwise a new one
            // is created.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            text.setText((String) getItem(position));
            // Padding is given in raw pixels, not density-scaled units.
            text.setPadding(24, 24, 24, 24);
            return text;
        }
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        // The bitmap is read from assets on every bind; when loading fails, loadBitmap returns
        // null and the image is left empty.
        image.setImageBitmap(CalendarActivity.loadBitmap(activity, ((String[]) items)[position]));
        image.setContentDescription(((String[]) items)[position]);
        return image;
    }
}
