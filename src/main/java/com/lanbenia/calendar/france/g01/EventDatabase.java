/*
 * A single SQLite helper, kept per application context, opens events.db and creates its one events
 * table on first use. Callers read through getReadableDatabase and delete rows either one at a
 * time or as a series.
 */
package com.lanbenia.calendar.france.g01;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's events store. date is "yyyyMMdd", "yyyyMMdd HHmm", or "MMdd" for every year; type is
 * S (holiday), E (event), T (task), B (birthday) or G (Google); flags holds "F" for a favourite.
 */
public final class EventDatabase extends SQLiteOpenHelper {
  private static EventDatabase instance;
  private final Context context;

  private EventDatabase(Context context) {
    super(context, "events.db", null, 1);
    this.context = context;
  }

  public static synchronized EventDatabase get(Context context) {
    // A call with a different application context replaces the kept instance, and the helper is
    // always built on the application context, never on an activity.
    if (instance == null || instance.context != context.getApplicationContext()) {
      instance = new EventDatabase(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY, date TEXT NOT NULL, title TEXT NOT NULL DEFAULT '',"
      + " description TEXT NOT NULL DEFAULT '', type TEXT NOT NULL, flags TEXT NOT NULL DEFAULT '')");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public void deleteEvent(int id) {
    getWritableDatabase().delete("events", "id = ?", new String[]{String.valueOf(id)});
  }

  // A series is every event with the same title and type.
  public void deleteSeries(String title, String type) {
    // Matching is exact on both columns, so one call removes every occurrence of the series,
    // whatever its date.
    getWritableDatabase().delete("events", "title = ? AND type = ?", new String[]{title, type});
  }
}
