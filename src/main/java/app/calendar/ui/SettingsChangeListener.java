/*
 * Callback that CalendarActivity hands to its SettingsFragment. onMonthSelected rebuilds the event
 * list below the grid for a whole month. onChecksChanged stores the type filter and then re-lists
 * the month. onResult is the ItemAdapter callback: it closes the search and jumps to the tapped
 * event's month. All three work through the activity's public fields: eventList, settingsFragment
 * and searchDialog.
 */
package app.calendar.ui;

import com.lanbenia.calendar.france.g01.CalendarActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import com.lanbenia.calendar.france.g01.General;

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
        // Spans the whole month in the app's time zone; for month 2 it runs from the 1st of
        // February at 00:00:00 to one second before the 1st of March.
        Calendar calendar = Calendar.getInstance(General.timeZone);
        calendar.clear();
        calendar.set(year, month - 1, 1, 0, 0, 0);
        Date begin = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.SECOND, -1);
        // A new adapter is created on every call; passing this as the callback makes a tap on a
        // listed event go to onResult.
        calendarActivity.eventList.setAdapter(new ItemAdapter(calendarActivity,
                calendarActivity.loadItems(begin, calendar.getTime(), "SETBG", true), true, this));
    }

    // Stores the types left checked (keeping a GOOGLE token), lists the month again and refreshes the widgets.
    public void onChecksChanged(boolean holiday, boolean event, boolean task, boolean birthday) {
        // The previous filter is read only to see whether it contains a GOOGLE token.
        String old = General.preferences.getString("SETTINGS_FILTER_EVENT", General.defaultEventFilter());
        ArrayList<String> tokens = new ArrayList<>();
        // Codes follow the order of the four boxes and of the parameters: holiday, event, task,
        // birthday.
        String[] codes = {"S", "E", "T", "B"};
        boolean[] checked = {holiday, event, task, birthday};
        for (int i = 0; i < codes.length; i++) {
            if (checked[i]) {
                tokens.add(codes[i]);
            }
        }
        // GOOGLE is not one of the four boxes, so it is carried over from the old value instead of
        // being lost.
        if (Arrays.asList(old.split(",")).contains("GOOGLE")) {
            tokens.add("GOOGLE");
        }
        // With no box checked, an empty string is stored; commit writes synchronously, before the
        // list and widgets refresh.
        General.preferences.edit().putString("SETTINGS_FILTER_EVENT", String.join(",", tokens)).commit();
        SettingsFragment fragment = calendarActivity.settingsFragment;
        onMonthSelected(fragment.month, fragment.year);
        General.refreshWidgets(calendarActivity);
    }

    // Closes the search and shows the month of the picked event ("MMdd": in the shown year).
    @Override
    public void onResult(EventItem item) {
        // The dialog is dismissed before the jump, so goToDate works on the visible calendar.
        calendarActivity.searchDialog.dismiss();
        SettingsFragment fragment = calendarActivity.settingsFragment;
        // A yearly "MMdd" date gets the year the calendar shows prefixed; otherwise only the
        // "yyyyMMdd" part is kept and any time is dropped.
        String day = item.date.length() == 4 ? fragment.year + item.date : item.date.substring(0, 8);
        try {
            // On a parse failure the dialog is closed but the calendar stays on its month.
            fragment.goToDate(General.storedDateFormat().parse(day));
        } catch (ParseException ignored) {
        }
    }
}
