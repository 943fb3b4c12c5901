/*
 * Seeds the store with raw SQL, so rows land in exactly the stored form: yyyyMMdd, optionally
 * followed by a space and HHmm, or MMdd for yearly rows.
 */
package com.lanbenia.calendar.france.g01;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** Rows for the events store, dates relative to today in the app's zone, and the texts a list shows. */
final class TestData {
  /**
   * Values go in as bind arguments, so titles need no escaping. The description is always the
   * title plus " notes", which is the text the widget tests expect.
   */
  static void addEvent(String date, String title, String type, String flags) {
    EventDatabase.get(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
      "INSERT INTO events (date, title, description, type, flags) VALUES (?, ?, ?, ?, ?)",
      new Object[]{date, title, title + " notes", type, flags});
  }

  // "yyyyMMdd" of today plus the given days, in General.timeZone.
  static String day(int offset) {
    Calendar calendar = Calendar.getInstance(General.timeZone);
    // Adding to DAY_OF_MONTH rolls over months and years, so 31 December plus one day gives 1
    // January of the next year.
    calendar.add(Calendar.DAY_OF_MONTH, offset);
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
    format.setTimeZone(General.timeZone);
    return format.format(calendar.getTime());
  }

  static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  // The titles of a list's rows, laid out tall enough to show them all.
  static ArrayList<String> titles(RecyclerView list) {
    ArrayList<String> titles = new ArrayList<>();
    list.measure(0, 0);
    // Measuring and then laying out at 320 by 5000 pixels makes the list bind its rows. Only the
    // children that were laid out are read.
    list.layout(0, 0, 320, 5000);
    for (int i = 0; i < list.getChildCount(); i++) {
      titles.add(text(list.getChildAt(i), R.id.tvTitle));
    }
    return titles;
  }
}
