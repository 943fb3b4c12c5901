/*
 * Writes a Date into three text views: the short month name in upper case, a two-digit day and the
 * year, all formatted with the locale and time zone held in General. As a DateListener,
 * onDateChanged fills the views and onDateReset leaves them as they are. The field value selects a
 * switch branch, but every branch runs the same formatting, so any field gives the same labels.
 */
package app.calendar.ui;

import android.widget.TextView;

import com.lanbenia.calendar.france.g01.General;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateLabelUpdater implements DateListener {
    public final TextView dayView;
    /**
     * Branch selector for onDateChanged; since all cases do identical work, its value does not
     * change what is shown.
     */
    public final int field;
    public final TextView monthView;
    public final TextView yearView;

    public DateLabelUpdater(TextView monthView, TextView dayView, TextView yearView, int field) {
        this.field = field;
        this.monthView = monthView;
        this.dayView = dayView;
        this.yearView = yearView;
    }

    @Override
    public final void onDateChanged(Date date) {
        switch (this.field) {
            case 0: {
                // Each formatter gets General.timeZone so the labels follow the app's zone instead
                // of the device default; without it the day shown could differ near midnight.
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", General.getLocale());
                monthFormat.setTimeZone(General.timeZone);
                // Short month name, upper-cased with the app locale.
                this.monthView.setText(monthFormat.format(date).toUpperCase(General.getLocale()));
                // "dd" pads to two digits, so the fifth of a month shows as 05.
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", General.getLocale());
                dayFormat.setTimeZone(General.timeZone);
                this.dayView.setText(dayFormat.format(date));
                // A single y prints the full year number rather than the two-digit form that yy
                // would give.
                SimpleDateFormat yearFormat = new SimpleDateFormat("y", General.getLocale());
                yearFormat.setTimeZone(General.timeZone);
                this.yearView.setText(yearFormat.format(date));
                break;
            }
            // Same output as case 0.
            case 1: {
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", General.getLocale());
                monthFormat.setTimeZone(General.timeZone);
                this.monthView.setText(monthFormat.format(date).toUpperCase(General.getLocale()));
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", General.getLocale());
                dayFormat.setTimeZone(General.timeZone);
                this.dayView.setText(dayFormat.format(date));
                SimpleDateFormat yearFormat = new SimpleDateFormat("y", General.getLocale());
                yearFormat.setTimeZone(General.timeZone);
                this.yearView.setText(yearFormat.format(date));
                break;
            }
            // Same output as case 0.
            case 2: {
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", General.getLocale());
                monthFormat.setTimeZone(General.timeZone);
                this.monthView.setText(monthFormat.format(date).toUpperCase(General.getLocale()));
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", General.getLocale());
                dayFormat.setTimeZone(General.timeZone);
                this.dayView.setText(dayFormat.format(date));
                SimpleDateFormat yearFormat = new SimpleDateFormat("y", General.getLocale());
                yearFormat.setTimeZone(General.timeZone);
                this.yearView.setText(yearFormat.format(date));
                break;
            }
            // Any other field value also gets the same output as case 0.
            default: {
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", General.getLocale());
                monthFormat.setTimeZone(General.timeZone);
                this.monthView.setText(monthFormat.format(date).toUpperCase(General.getLocale()));
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", General.getLocale());
                dayFormat.setTimeZone(General.timeZone);
                this.dayView.setText(dayFormat.format(date));
                SimpleDateFormat yearFormat = new SimpleDateFormat("y", General.getLocale());
                yearFormat.setTimeZone(General.timeZone);
                this.yearView.setText(yearFormat.format(date));
                break;
            }
        }
    }

    @Override
    public final void onDateReset() {
        // Only an empty default branch, so a reset leaves the last date on the labels.
        switch (this.field) {
            default:
        }
    }
}
