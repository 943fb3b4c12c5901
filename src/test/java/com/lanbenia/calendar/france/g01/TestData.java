package com.lanbenia.calendar.france.g01;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Rows for the events store, and dates relative to today in the app's zone. */
final class TestData {
  static void addEvent(String date, String title, String type, String flags) {
    EventDatabase.get(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
      "INSERT INTO events (date, title, description, type, flags) VALUES (?, ?, ?, ?, ?)",
      new Object[]{date, title, title + " notes", type, flags});
  }

  // "yyyyMMdd" of today plus the given days, in General.timeZone.
  static String day(int offset) {
    Calendar calendar = Calendar.getInstance(General.timeZone);
    calendar.add(Calendar.DAY_OF_MONTH, offset);
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
    format.setTimeZone(General.timeZone);
    return format.format(calendar.getTime());
  }
}
