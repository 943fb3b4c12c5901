/*
 * Sorts events by their stored date text, which puts them in day order and then time order. A
 * yearly "MMdd" row gets the year in which it first falls on or after the span's first day, so it
 * sorts among the dated rows.
 */
package util;

import java.util.Comparator;
import java.util.Date;

import app.calendar.ui.EventItem;
import com.lanbenia.calendar.france.g01.General;

/**
 * Orders events by the sort mode chosen at construction: 8 is by date, then time, ascending.
 */
public final class ModeComparator implements Comparator<EventItem> {
  public final int mode;
  // "yyyyMMdd" where the listed span begins: an every-year "MMdd" row sorts at its first day from there.
  public final String begin;

  public ModeComparator(int mode, Date begin) {
    this.mode = mode;
    // Kept as "yyyyMMdd" text so dated() can cut out its year and its "MMdd" part.
    this.begin = General.storedDateFormat().format(begin);
  }

  @Override
  public int compare(EventItem first, EventItem second) {
    // "yyyyMMdd HHmm" compares as text in date order, then time; a date without time comes first.
    return dated(first.date).compareTo(dated(second.date));
  }

  private String dated(String date) {
    if (date.length() != 4) {
      return date;
    }
    // Begin 20261228: "1229" is not before "1228", so it becomes 20261229; "0101" is, so it
    // becomes 20270101.
    int year = Integer.parseInt(begin.substring(0, 4));
    return (date.compareTo(begin.substring(4)) < 0 ? year + 1 : year) + date;
  }
}
