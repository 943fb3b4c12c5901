/*
 * Reacts to a change in a radio group by setting the activity's calendarMode to 2 or 3, then
 * rebuilding the date picker for that mode around the held Calendar's date with an empty marker.
 */
package app.calendar.ui;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanbenia.calendar.france.g01.CalendarActivity;
import com.lanbenia.calendar.france.g01.DatePickerView;
import com.lanbenia.calendar.france.g01.General;

import model.EmptyMarker;

import java.util.Calendar;

public final class CalendarModeListener implements RadioGroup.OnCheckedChangeListener {
    public final CalendarActivity activity;
    public final EditText input;
    public final RadioButton radioButton;
    public final DatePickerView datePicker;
    public final Calendar calendar;

    public CalendarModeListener(CalendarActivity activity, EditText input, RadioButton radioButton, DatePickerView datePicker, Calendar calendar) {
        this.activity = activity;
        this.input = input;
        this.radioButton = radioButton;
        this.datePicker = datePicker;
        this.calendar = calendar;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        General.hideKeyboard(this.activity, this.input);
        // Only the one held radio button is tested and checkedId is ignored, so any other checked
        // button gives mode 3.
        if (this.radioButton.isChecked()) {
            this.activity.calendarMode = 2;
        } else {
            this.activity.calendarMode = 3;
        }
        // Setup must run with the new mode before the marker is set, the picker refreshed and the
        // date selected, so the same date is reselected under the new mode.
        CalendarActivity.setupDatePicker(this.datePicker, this.calendar.getTime(), this.activity.calendarMode);
        this.datePicker.setMarker(new EmptyMarker());
        this.datePicker.refresh();
        this.datePicker.selectDate(this.calendar.getTime());
    }
}
