/*
 * Immutable row of the events store; ItemAdapter.displayDate reads date as "yyyyMMdd", "yyyyMMdd
 * HHmm" or "MMdd", and an "F" in flags marks a favourite.
 */
package app.calendar.ui;

/**
 * One row of the events store.
 */
public final class EventItem {
  public final int id;
  public final String date;
  public final String title;
  public final String description;
  public final String type;
  public final String flags;

  public EventItem(int id, String date, String title, String description, String type, String flags) {
    this.id = id;
    this.date = date;
    this.title = title;
    this.description = description;
    this.type = type;
    this.flags = flags;
  }
}
