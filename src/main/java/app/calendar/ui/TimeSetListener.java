/*
 * Writes the time picked in a TimePickerDialog into the listener's textView: the machine form
 * "HHmm" goes in its tag and the display form "HH:mm" in its text.
 */
package app.calendar.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Writes a set time into the clicked view: "HHmm" in its tag, "HH:mm" as its text.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MainCategoryTextClickListener listener;
    public final int kind;

    public TimeSetListener(MainCategoryTextClickListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Locale.US keeps the digits ASCII in any locale; hour 9 and minute 5 give the tag "0905"
        // and the text "09:05".
        listener.textView.setTag(String.format(Locale.US, "%02d%02d", hour, minute));
        listener.textView.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }
}
