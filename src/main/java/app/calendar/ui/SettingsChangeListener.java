package app.calendar.ui;

import com.lanbenia.calendar.france.g01.CalendarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import com.lanbenia.calendar.france.g01.General;

import util.ModeComparator;

/**
 * Reacts to the calendar's month and option changes for its activity.
 */
public final class SettingsChangeListener implements ResultCallback {
    public final CalendarActivity calendarActivity;
    public final int kind;

    public SettingsChangeListener(CalendarActivity calendarActivity, int kind) {
        this.calendarActivity = calendarActivity;
        this.kind = kind;
    }

    // Lists the month's events (month is 1-based) under the calendar, with the user's filter.
    public void onMonthSelected(int month, int year) {
        Calendar calendar = Calendar.getInstance(General.timeZone);
        calendar.clear();
        calendar.set(year, month - 1, 1, 0, 0, 0);
        Date begin = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.SECOND, -1);
        ArrayList<EventItem> items = calendarActivity.loadItems(begin, calendar.getTime(), "SETBG", true);
        Collections.sort(items, new ModeComparator(8));
        calendarActivity.eventList.setAdapter(new ItemAdapter(calendarActivity, items, true, this));
    }

    @Override
    public void onResult(EventItem item) {
    }
}
