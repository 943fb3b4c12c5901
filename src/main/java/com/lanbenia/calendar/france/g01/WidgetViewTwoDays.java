/*
 * Base for widgets that list today's events and those of later days. loadEvents reads 30 days of
 * events through General, sorts them and fills the two per-instance lists, adding a placeholder
 * entry when a list would be empty. buildTodayText and buildTextForDate turn those lists into
 * display text, so they only see what the last loadEvents call stored. Updates and date, time or
 * time-zone broadcasts hand this instance to WidgetUpdateTask.
 */
package com.lanbenia.calendar.france.g01;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.calendar.ui.WidgetUpdateTask;
import app.calendar.ui.DayEntry;
import app.calendar.ui.EventItem;
import dates.DateUtils;
import util.ModeComparator;

abstract public class WidgetViewTwoDays extends AppWidgetProvider {

  public final int layoutRes;

  /**
   * Filled by loadEvents; tomorrowEvents holds events from any later day in the window, not only
   * tomorrow.
   */
  public final ArrayList<DayEntry> todayEvents = new ArrayList<>();
  public final ArrayList<DayEntry> tomorrowEvents = new ArrayList<>();

  public WidgetViewTwoDays(int layoutRes) {
    this.layoutRes = layoutRes;
  }

  // Load events in both lists todayEvents and tomorrowEvents
  public static void loadEvents(WidgetViewTwoDays instance) {
    // First day
    Calendar todayCal = Calendar.getInstance(General.timeZone);
    Date todayDate = todayCal.getTime();

    // Second day
    todayCal.add(Calendar.DAY_OF_YEAR, 1);
    Date tomorrowDate = todayCal.getTime();

    // yyyyMMdd in General.timeZone matches the first eight characters of each event's date, so
    // both sides can be compared as integers.
    DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
    df.setTimeZone(General.timeZone);
    DateFormat dateFormat = DateUtils.dateFormat(General.appContext, General.dateFormatSetting());

    String textToday = df.format(todayDate);
    String textTomorrow = df.format(tomorrowDate);
        /*
         * Read events
         */

    // From today
    todayCal = Calendar.getInstance(General.timeZone);
    Date dbegin = todayCal.getTime();

    // 30 days later
    todayCal = Calendar.getInstance(General.timeZone);
    todayCal.setTime(dbegin);
    todayCal.add(Calendar.DAY_OF_MONTH, 30);
    Date dend = todayCal.getTime();

    ArrayList<EventItem> list;
    // Filter Dates to read
    String filter = General.preferences.getString("SETTINGS_FILTER_EVENT", General.defaultEventFilter());
    list = General.readEvents(General.appContext, dbegin, dend, filter, "SETBG", "");

    Collections.sort(list, new ModeComparator(8, dbegin));

    // Both lists are cleared first, so repeated loads never accumulate entries.
    instance.todayEvents.clear();
    instance.tomorrowEvents.clear();
    // Add the list
    if (list.size() > 0) {
      DayEntry firstEvent1 = null;
      DayEntry firstEvent2 = null;

      int nbEventDay1 = 0;
      int nbEventDay2 = 0;
      for (int i = 0; i < list.size(); i ++) {
        Date dayDate = null;
        int dDay = 0;

        String textDisplay = list.get(i).date;
        // Only the first eight characters are parsed and compared.
        if (textDisplay.length() > 8) {
          textDisplay = textDisplay.substring(0, 8).trim();
        }

        String eventDetails = list.get(i).description;

        // An event whose date prefix fails to parse is skipped without an error.
        try {
          dayDate = df.parse(textDisplay);

          int dToDay = 0;
          try {
            // Fixed-width yyyyMMdd integers compare in date order. If either parse fails, dToDay
            // becomes 0, so an unparsed dDay of 0 counts as today.
            dDay = Integer.parseInt(textDisplay);
            dToDay = Integer.parseInt(textToday);
          } catch (Exception e) {
            dToDay = 0;
          }
          // Events dated before today match neither branch and are dropped.
          if (dDay == dToDay) {
            // Today
            if (nbEventDay1 < 10) {
              // Today keeps at most 10 entries; extra ones are skipped, but the loop goes on to
              // later days.
              firstEvent1 = new DayEntry(dateFormat.format(dayDate), eventDetails);
              nbEventDay1 ++;
              instance.todayEvents.add(firstEvent1);
            }
          } else if (dDay > dToDay) {
            // Following days, stop once 10 have been collected
            if (nbEventDay2 >= 10) {
              // Reaching 10 later-day entries ends the whole scan, so nothing after that point
              // enters either list.
              break;
            }
            firstEvent2 = new DayEntry(dateFormat.format(dayDate), eventDetails);
            nbEventDay2 ++;
            instance.tomorrowEvents.add(firstEvent2);
          }
        } catch (ParseException ex) {
        }
      }
    }
    // An empty list gets one placeholder holding the no-event text, so callers never see an empty
    // list.
    if (instance.todayEvents.size() == 0) {
      instance.todayEvents.add(new DayEntry(dateFormat.format(todayDate), General.noEventText));
    }
    if (instance.tomorrowEvents.size() == 0) {
      instance.tomorrowEvents.add(new DayEntry(dateFormat.format(tomorrowDate), General.noEventText));
    }
  }

  public static String buildTodayText(WidgetViewTwoDays instance) {
    String result="";
    for (int i = 0; i < instance.todayEvents.size(); i++) {
      // Texts are joined with a blank line between them; for example, A and B give A, a blank
      // line, then B. An empty list gives "".
      if (i == 0) {
        result = instance.todayEvents.get(i).text;
        continue;
      }
      result += "\n\n" + instance.todayEvents.get(i).text;
    }
    return result;
  }

  public static String buildTextForDate(WidgetViewTwoDays instance, String date) {
    String result = "";
    for (int i = 0; i < instance.tomorrowEvents.size(); i++) {
      // Only the leading run of entries whose date matches, ignoring case, is joined. The first
      // mismatch ends the loop, so if the first entry does not match the result is "".
      if (date.compareToIgnoreCase(instance.tomorrowEvents.get(i).date) == 0) {
        if (i == 0) {
          result = instance.tomorrowEvents.get(i).text;
        } else {
          result += "\n\n" + instance.tomorrowEvents.get(i).text;
        }
      } else {
        break;
      }
    }
    return result;
  }

  @Override
  public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // Work is handed to WidgetUpdateTask together with this instance rather than done here.
    new WidgetUpdateTask(3, this).execute(new String[]{""});

    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);

    String action = intent.getAction();
    if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
      || action.equals(Intent.ACTION_DATE_CHANGED)
      || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
      || action.equals(Intent.ACTION_TIME_CHANGED)) {
      new WidgetUpdateTask(3, this).execute(new String[]{""});
    }
  }
}
