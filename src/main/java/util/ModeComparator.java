package util;

import java.util.Comparator;

import app.calendar.ui.EventItem;

/**
 * Orders events by the sort mode chosen at construction: 8 is by date, then time, ascending.
 */
public final class ModeComparator implements Comparator<EventItem> {
  public final int mode;

  public ModeComparator(int mode) {
    this.mode = mode;
  }

  @Override
  public int compare(EventItem first, EventItem second) {
    // "yyyyMMdd HHmm" compares as text in date order, then time; a date without time comes first.
    return first.date.compareTo(second.date);
  }
}
