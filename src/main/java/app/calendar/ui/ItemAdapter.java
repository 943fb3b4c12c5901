/*
 * Adapter for the event list and the search results. Each EventItem becomes a row with an optional
 * date, its title and a favourite mark. A tap on a row hands its item to the ResultCallback. When
 * the list is empty and emptyText is non-empty, a single row shows emptyText instead. displayDate
 * is static so that the widget factories can format dates the same way.
 */
package app.calendar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.france.g01.General;
import com.lanbenia.calendar.france.g01.R;

import java.util.ArrayList;

import dates.DateUtils;

/**
 * Rows of events, each with its date when showDate; a tap hands the row's item to the callback.
 */
public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    public final Context context;
    public final ArrayList<EventItem> items;
    public final boolean showDate;
    public final String emptyText;
    public final boolean showFavorite;
    public final ResultCallback callback;

    public ItemAdapter(Context context, ArrayList<EventItem> items, boolean showDate, ResultCallback callback) {
        // Uses the app's General.noEventText for the empty row and shows favourite marks.
        this(context, items, showDate, General.noEventText, true, callback);
    }

    public ItemAdapter(Context context, ArrayList<EventItem> items, boolean showDate, String emptyText, boolean showFavorite, ResultCallback callback) {
        this.context = context;
        this.items = items;
        this.showDate = showDate;
        this.emptyText = emptyText;
        this.showFavorite = showFavorite;
        this.callback = callback;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView dateView;
        final TextView titleView;
        final View favoriteView;

        Holder(View view) {
            super(view);
            dateView = view.findViewById(R.id.tvDate);
            titleView = view.findViewById(R.id.tvTitle);
            favoriteView = view.findViewById(R.id.ivFavorite);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (items.isEmpty()) {
            // The one row of an empty list says that there is nothing to show.
            holder.dateView.setVisibility(View.GONE);
            // The empty row has no date or mark, and no click handler, so a tap on it reaches no
            // callback.
            holder.favoriteView.setVisibility(View.GONE);
            holder.titleView.setText(emptyText);
            // Clears any handler the recycled holder kept from a row bound earlier.
            holder.itemView.setOnClickListener(null);
            return;
        }
        EventItem item = items.get(position);
        // Both visibilities are set on every normal bind, because a recycled holder may come back
        // from the empty-row branch with them hidden.
        holder.dateView.setVisibility(showDate ? View.VISIBLE : View.GONE);
        holder.dateView.setText(displayDate(context, item.date));
        holder.titleView.setText(item.title);
        // The mark shows only when the adapter allows favourites and the item's flags contain "F".
        holder.favoriteView.setVisibility(showFavorite && item.flags.contains("F") ? View.VISIBLE : View.GONE);
        // The lambda captures this row's item, so the callback gets the item that was bound and
        // not one looked up at tap time.
        holder.itemView.setOnClickListener(view -> callback.onResult(item));
    }

    @Override
    public int getItemCount() {
        // An empty list gives one row when emptyText is non-empty and zero rows when it is empty,
        // so the empty branch of onBindViewHolder only runs in the first case.
        return items.isEmpty() && !emptyText.isEmpty() ? 1 : items.size();
    }

    // "yyyyMMdd" in the app's date format, with the time of "yyyyMMdd HHmm"; "MMdd" as day and month.
    public static String displayDate(Context context, String date) {
        // Any exception in the try (a null date, a string of five to seven characters, or text
        // that will not parse) returns the input unchanged.
        try {
            if (date.length() == 4) {
                // A yearly "MMdd" date is shown as "dd/MM" with no year, for example "0714"
                // becomes "14/07".
                return date.substring(2) + "/" + date.substring(0, 2);
            }
            // The first eight characters are parsed in the stored format and re-formatted with the
            // user's chosen date pattern.
            String text = DateUtils.dateFormat(context, General.dateFormatSetting())
                    .format(General.storedDateFormat().parse(date.substring(0, 8)));
            // Characters 9–10 hold the hour and 11–12 the minute, so a stored "… 0930" gets "
            // 09:30" appended; the time is not part of the formatted date.
            return date.length() >= 13 ? text + " " + date.substring(9, 11) + ":" + date.substring(11, 13) : text;
        } catch (Exception e) {
            return date;
        }
    }
}
