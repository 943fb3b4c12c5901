/*
 * Feeds the today widget's list from the events store. Before the first onDataSetChanged, items
 * and context must already be set on this object. Each refresh reads events from now through
 * days() − 1 days ahead, using the stored user filter, and sorts them like the in-app list. Each
 * row is built as RemoteViews with its title and a date formatted by ItemAdapter.displayDate.
 * Subclasses only override days().
 */
package app.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lanbenia.calendar.france.g01.General;
import com.lanbenia.calendar.france.g01.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import util.ModeComparator;

/**
 * Rows of the today widget's list: today's events, with the user's filter.
 */
public class TodayRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public ArrayList<EventItem> items;
    public Context context;

    // How many days, from today, the list covers.
    protected int days() {
        // One day means the list covers today only, and each row's date stays hidden.
        return 1;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        Calendar calendar = Calendar.getInstance(General.timeZone);
        Date begin = calendar.getTime();
        // With days() = 1 the end equals the start; the weekly subclass moves the end six days
        // ahead.
        calendar.add(Calendar.DAY_OF_MONTH, days() - 1);
        String filter = General.preferences.getString("SETTINGS_FILTER_EVENT", General.defaultEventFilter());
        // The list is cleared and refilled in place, so the object the widget holds stays the
        // same.
        items.clear();
        items.addAll(General.readEvents(context, begin, calendar.getTime(), filter, "SETBG", ""));
        // Same comparator and arguments as CalendarActivity.loadItems, so the order matches the
        // in-app list.
        Collections.sort(items, new ModeComparator(8, begin));
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        EventItem item = items.get(position);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_today_item);
        views.setTextViewText(R.id.tvTitle, item.title);
        views.setTextViewText(R.id.tvDate, ItemAdapter.displayDate(context, item.date));
        // 0 and 8 are View.VISIBLE and View.GONE, so the date shows only when the list spans more
        // than one day.
        views.setViewVisibility(R.id.tvDate, days() > 1 ? 0 : 8);
        // An empty fill-in intent, so row clicks carry no row-specific extras.
        views.setOnClickFillInIntent(R.id.tvTitle, new Intent());
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever the list is refilled.
        return false;
    }
}
