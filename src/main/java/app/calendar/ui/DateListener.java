/*
 * Callback pair through which a date picker reports each picked date, or that the pick was reset.
 */
package app.calendar.ui;

import java.util.Date;

/**
 * Told of each date picked in a DatePickerView.
 */
public interface DateListener {
    void onDateChanged(Date date);

    void onDateReset();
}
