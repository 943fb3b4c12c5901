/*
 * A calendar view that copies each picked date into the selected Calendar, in the app's time zone,
 * and passes that date to the listener if one is set. A date can be picked by tap or set by
 * selectDate.
 */
package com.lanbenia.calendar.france.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import java.util.Calendar;
import java.util.Date;

import app.calendar.ui.DateListener;
import model.EmptyMarker;

/**
 * The note panel's date picker: keeps the picked date and tells its listener of each pick.
 */
public class DatePickerView extends CalendarView implements CalendarView.OnDateChangeListener {
  public final Calendar selected = Calendar.getInstance(General.timeZone);
  public DateListener listener;
  public EmptyMarker marker;

  public DatePickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnDateChangeListener(this);
  }

  public void setMarker(EmptyMarker marker) {
    this.marker = marker;
  }

  public void refresh() {
    invalidate();
  }

  public void selectDate(Date date) {
    selected.setTime(date);
    // The date is set without animation and is scrolled into view.
    setDate(date.getTime(), false, true);
  }

  @Override
  public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
    // The month is 0-based, as Calendar counts, and the time of day from the previous value of
    // selected is kept.
    selected.set(year, month, dayOfMonth);
    if (listener != null) {
      listener.onDateChanged(selected.getTime());
    }
  }
}
