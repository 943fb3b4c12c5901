/*
 * Draws one month into a title view and a GridLayout, and stores the month's year and month in the
 * owning SettingsFragment. A page is identified by position = year * 12 + zero-based month, so
 * stepping position by ±1 moves across year boundaries. showPage rebuilds the grid from scratch
 * each time: seven weekday headers, blank cells up to the weekday of the 1st, then one cell per
 * day. It then notifies the fragment's change listener so that the event list follows the shown
 * month.
 */
package app.calendar.ui;

import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.lanbenia.calendar.france.g01.General;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import dates.DateUtils;

/**
 * Shows one month: its title and a seven-column grid of days, starting on the week's first day.
 */
public final class MonthPager {
    public final SettingsFragment fragment;
    public final TextView titleView;
    public final GridLayout grid;
    // year * 12 + month - 1 of the shown month
    public int position;

    public MonthPager(SettingsFragment fragment, TextView titleView, GridLayout grid) {
        this.fragment = fragment;
        this.titleView = titleView;
        this.grid = grid;
    }

    public void showPage(int position) {
        this.position = position;
        // Integer division splits the position back into its parts; for example, position 12·y +
        // 11 gives year y and month 12.
        fragment.year = position / 12;
        fragment.month = position % 12 + 1;
        // The shared settings calendar is cloned so that clear() and set() do not change it; it
        // supplies the first weekday of the week.
        Calendar calendar = (Calendar) General.calendarSettings.clone();
        calendar.clear();
        calendar.set(fragment.year, fragment.month - 1, 1);
        titleView.setText(DateUtils.dateFormat(grid.getContext(), "MMMM yyyy").format(calendar.getTime()));

        if (General.cachedLanguageData == null) {
            // Short weekday names are cached globally on first use; the array is indexed by
            // Calendar.SUNDAY (1) to SATURDAY (7), and index 0 is not read.
            General.cachedLanguageData = new DateFormatSymbols(General.getLocale()).getShortWeekdays();
        }
        grid.removeAllViews();
        int firstDay = calendar.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // Rotates the names so the grid starts at firstDay; with Monday (2) first, i = 0 gives
            // index 2 and i = 6 gives (7 % 7) + 1 = 1, Sunday.
            addCell(General.cachedLanguageData[(firstDay - 1 + i) % 7 + 1]);
        }
        // Counts the cells before the 1st; with Monday first and the 1st on a Sunday, this gives
        // (1 − 2 + 7) % 7 = 6 blanks.
        int blanks = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            addCell("");
        }
        // getActualMaximum gives the real month length, including 29 in a leap February.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            addCell(String.valueOf(day));
        }
        fragment.selectionEnabled = true;
        // The listener may still be unset while the fragment is being wired up, so the
        // notification is skipped then.
        if (fragment.changeListener != null) {
            fragment.changeListener.onMonthSelected(fragment.month, fragment.year);
        }
    }

    private void addCell(String text) {
        TextView cell = new TextView(grid.getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // Zero width plus a column weight of 1 makes every cell share the row's width equally.
        params.width = 0;
        grid.addView(cell, params);
    }
}
