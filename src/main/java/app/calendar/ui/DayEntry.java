/*
 * Immutable pair of an already formatted date string and the text displayed beneath it.
 */
package app.calendar.ui;

/**
 * A formatted date with the text shown under it.
 */
public final class DayEntry {
  public final String date;
  public final String text;

  public DayEntry(String date, String text) {
    this.date = date;
    this.text = text;
  }
}
