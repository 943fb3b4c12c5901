/*
 * Shows a per-widget countdown to an event the user picked: storeEvent saves the event's date and
 * title in the shared preferences under keys that end in the widget id, and updateWidget reads
 * them back to fill the title and the day count. onUpdate hands each widget id to
 * WidgetUpdateTask. storeEvent has to run for an id before updateWidget can show anything but the
 * no-event text and a blank count.
 */
package com.lanbenia.calendar.france.g01;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.calendar.ui.EventItem;
import dates.DateUtils;
import app.calendar.ui.WidgetUpdateTask;

/**
 * Countdown to an event that the user picks for each widget in WidgetCountdownConfigActivity.
 */
public class WidgetProviderCountdownCustom extends AppWidgetProvider {

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int appWidgetId : appWidgetIds) {
      // Each id gets its own task, run at once on the calling thread.
      new WidgetUpdateTask(context, appWidgetManager, appWidgetId).run();
    }
  }

  // Keeps the picked event's date and title for the widget.
  public static void storeEvent(Context context, int appWidgetId, EventItem item) {
    // commit() writes at once, so an update that follows right away already reads the new date and
    // title.
    General.preferences.edit().putString("WIDGET_COUNTDOWN_DATE_" + appWidgetId, item.date)
      .putString("WIDGET_COUNTDOWN_TITLE_" + appWidgetId, item.title).commit();
  }

  // Shows the days until the widget's event (an "MMdd" event: its next day), and its title unless daysOnly.
  public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean daysOnly) {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_countdown_custom);
    // An id that never had an event stored reads an empty date; the parse below then fails and the
    // count stays blank.
    String date = General.preferences.getString("WIDGET_COUNTDOWN_DATE_" + appWidgetId, "");
    views.setTextViewText(R.id.tvTitle, General.preferences.getString("WIDGET_COUNTDOWN_TITLE_" + appWidgetId, General.noEventText));
    views.setViewVisibility(R.id.tvTitle, daysOnly ? View.GONE : View.VISIBLE);
    try {
      Calendar today = Calendar.getInstance(General.timeZone);
      SimpleDateFormat format = General.storedDateFormat();
      // Formatting today and parsing it back with the stored day format drops the time of day, so
      // today becomes midnight and the difference below is in whole days.
      today.setTime(format.parse(format.format(today.getTime())));
      Calendar day = Calendar.getInstance(General.timeZone);
      if (date.length() == 4) {
        // A four-character date is "MMdd" with no year: "1225" in 2026 becomes "20261225".
        day.setTime(format.parse(today.get(Calendar.YEAR) + date));
        // A day already past this year counts to next year's; today itself is not before today, so
        // it shows 0.
        if (day.before(today)) {
          day.add(Calendar.YEAR, 1);
        }
      } else {
        // A full date may carry a time after the day ("yyyyMMdd HHmm"); only its first eight
        // characters, the day, count.
        day.setTime(format.parse(date.substring(0, 8)));
      }
      // daysBetween rounds, so a daylight-saving change between the two midnights still gives a
      // whole day count.
      views.setTextViewText(R.id.tvDay, String.valueOf(DateUtils.daysBetween(today.getTimeInMillis(), day.getTimeInMillis())));
    } catch (Exception e) {
      // A missing, short or unparsable date leaves the count empty instead of failing the update.
      views.setTextViewText(R.id.tvDay, "");
    }
    // A tap anywhere on the widget opens Splash.
    views.setOnClickPendingIntent(R.id.layoutWidget, PendingIntent.getActivity(context, 0,
      new Intent(context, Splash.class), PendingIntent.FLAG_IMMUTABLE));
    appWidgetManager.updateAppWidget(appWidgetId, views);
  }
}
