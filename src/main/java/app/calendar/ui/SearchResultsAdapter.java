package app.calendar.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanbenia.calendar.france.g01.CalendarActivity;

import java.util.ArrayList;

/**
 * The sticker grid: the names that contain the text, each shown as its image.
 */
public final class SearchResultsAdapter extends BaseAdapter {
    public final CalendarActivity activity;
    public final Object items;

    public SearchResultsAdapter(CalendarActivity activity, String[] all, String text) {
        this.activity = activity;
        ArrayList<String> names = new ArrayList<>();
        for (String name : all) {
            if (name.toLowerCase().contains(text.toLowerCase())) {
                names.add(name);
            }
        }
        this.items = names.toArray(new String[0]);
    }

    @Override
    public int getCount() {
        return ((String[]) items).length;
    }

    @Override
    public Object getItem(int position) {
        return ((String[]) items)[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        image.setImageBitmap(CalendarActivity.loadBitmap(activity, ((String[]) items)[position]));
        image.setContentDescription(((String[]) items)[position]);
        return image;
    }
}
