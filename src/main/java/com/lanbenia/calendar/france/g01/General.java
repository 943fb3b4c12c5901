/*
 * Static state shared by the whole app and filled by initialize: the preferences, the app's time
 * zone, a Calendar with the chosen first weekday, and resources and texts in the chosen language.
 * Screens and widgets read these fields directly, so initialize must run before any of them.
 * readEvents filters the events store by type and text in SQL, then keeps rows by filter token and
 * by date, and it uses dated so that yearly "MMdd" rows match too. refreshNotifications and
 * refreshWidgets send today's events to the notification and to every widget.
 */
package com.lanbenia.calendar.france.g01;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.calendar.ui.EventItem;

/**
 * The app's shared state: preferences, time zone, language, texts and the events store's reads.
 */
public final class General {
  public static Context appContext;
  public static SharedPreferences preferences;
  /**
   * This is the device zone until initialize reads the lock setting, and every date this class
   * formats or compares uses it.
   */
  public static TimeZone timeZone = TimeZone.getDefault();
  public static Calendar calendarSettings;
  public static Resources languageResources;
  public static String[] cachedLanguageData;
  public static String cachedState = "";
  public static String noEventText = "";
  public static String shareSubject = "";
  public static int topInset;
  public static int bottomInset;

  public static final String tag = "Calendar";
  public static final String weekdaySkeleton = "EEEE";
  public static final String defaultTimeZoneId = "";
  public static final String defaultClockTextColor = "#FFFFFF";
  public static final String defaultAmPmTextColor = "#FFFFFF";
  public static final String defaultWeekdayTextColor = "#FFFFFF";
  public static final String defaultSyncTintColor = "#FFFFFF";
  /**
   * The empty entry stands for the device language, since getLocale and resourcesFor both treat an
   * empty code that way.
   */
  public static final ArrayList<String> languageValues = new ArrayList<>(Arrays.asList("", "fr", "en"));
  // Stored values of the settings' choices; each has a string-array of labels in the same order.
  public static final String[] showMoreValues = {"N", "T"};
  public static final String[] hemisphereValues = {"N", "S"};
  public static final String[] darkModeValues = {"SYSTEM", "LIGHT", "DARK"};
  public static final String[] calendarTypeValues = {"HEBREW", "ISLAMIC", "CHINESE"};

  public static String dateFormatSetting() {
    return "dd/MM/yyyy";
  }

  public static String defaultEventFilter() {
    return "S,E,T,B";
  }

  // Loads the preferences, the time zone, the calendar settings and the texts in the chosen language.
  public static void initialize(Context context) {
    // Without a context nothing is loaded, and the fields keep their earlier values.
    if (context == null) {
      return;
    }
    // If no application context is returned yet, the given context is used instead, so the
    // preferences can still be opened.
    appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    preferences = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    // The stored zone is used only while the lock box is on; otherwise the device zone applies and
    // any stored id is ignored.
    timeZone = preferences.getBoolean("SETTINGS_LOCK_TIME_ZONE", false)
      ? TimeZone.getTimeZone(preferences.getString("SETTINGS_TIME_ZONE", defaultTimeZoneId))
      : TimeZone.getDefault();
    calendarSettings = readCalendarSettings();
    // Texts come from resources built for the chosen language rather than from the caller's own,
    // so the notification text follows the setting too.
    languageResources = resourcesFor(preferences.getString("SETTINGS_LANGUAGE", ""));
    noEventText = languageResources.getString(R.string.no_event);
    shareSubject = languageResources.getString(R.string.share_subject);
  }

  public static Locale getLocale() {
    String language = preferences == null ? "" : preferences.getString("SETTINGS_LANGUAGE", "");
    // If initialize has not run yet, preferences is still null and the device locale is returned.
    return language.isEmpty() ? Locale.getDefault() : new Locale(language);
  }

  public static Resources resourcesFor(String language) {
    // The configuration is copied, so the app's own configuration stays as it was.
    Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
    configuration.setLocale(language.isEmpty() ? Locale.getDefault() : new Locale(language));
    return appContext.createConfigurationContext(configuration).getResources();
  }

  public static void applyLanguage(Context context, boolean apply) {
    if (apply) {
      Resources resources = context.getResources();
      Configuration configuration = resources.getConfiguration();
      // Unlike resourcesFor, this changes the given context's resources in place, so it has to run
      // before that context inflates its layout.
      configuration.setLocale(getLocale());
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
  }

  // First day of the week as stored 1-based ("1" = Sunday, as Calendar counts).
  public static Calendar readCalendarSettings() {
    Calendar calendar = Calendar.getInstance(timeZone, getLocale());
    String startDow = preferences.getString("SETTINGS_START_DOW", "");
    if (!startDow.isEmpty()) {
      // If the stored value is not a number, parseInt throws here, and so does initialize, which
      // calls this.
      calendar.setFirstDayOfWeek(Integer.parseInt(startDow));
    }
    return calendar;
  }

  public static String readState() {
    cachedState = preferences.getString("SETTINGS_LAST_OPEN_TS", "");
    return cachedState;
  }

  public static int parseColor(String color) {
    return Color.parseColor(color);
  }

  public static void hideKeyboard(Activity activity, View view) {
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void applyAppearance(Activity activity) {
    int[] modes = {AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES};
    // A stored value that is not in the list gives index -1, which max turns into 0, so the mode
    // follows the system.
    int index = Arrays.asList(darkModeValues).indexOf(preferences.getString("SETTINGS_DARK_MODE_STATE", "SYSTEM"));
    AppCompatDelegate.setDefaultNightMode(modes[Math.max(0, index)]);
  }

  // Posts today's events (of the kept types) as a notification when notifications are on, else cancels it.
  public static void refreshNotifications(Context context) {
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    if (!preferences.getBoolean("SETTINGS_SHOW_NOTIFICATION", false)) {
      // Id 1 is the only notification this method posts, so cancelling it removes today's list.
      manager.cancel(1);
      return;
    }
    // The channel has to exist before notify is called, so it is created on every call, including
    // the first refresh after install.
    manager.createNotificationChannel(new NotificationChannel("today", context.getString(R.string.today), NotificationManager.IMPORTANCE_DEFAULT));
    Date now = new Date();
    ArrayList<String> titles = new ArrayList<>();
    // Using now as both bounds selects today's rows of all five types, narrowed by the stored
    // filter.
    for (EventItem item : readEvents(context, now, now, preferences.getString("SETTINGS_FILTER_EVENT", defaultEventFilter()), "SETBG", "")) {
      titles.add(item.title);
    }
    // The titles go one per line, and BigTextStyle lets the expanded notification show all of
    // them.
    String text = titles.isEmpty() ? noEventText : String.join("\n", titles);
    manager.notify(1, new Notification.Builder(context, "today").setSmallIcon(R.drawable.app_icon)
      .setContentTitle(context.getString(R.string.today)).setContentText(text).setStyle(new Notification.BigTextStyle().bigText(text))
      .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, Splash.class), PendingIntent.FLAG_IMMUTABLE)).build());
  }

  // Sends every widget provider of the app an update for all of its widgets.
  public static void refreshWidgets(Context context) {
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    // Only this app's receivers for the update action are found, and each provider is then
    // addressed by its own component.
    Intent query = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
    for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
      ComponentName provider = new ComponentName(context, info.activityInfo.name);
      Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider);
      // Ids are looked up for each provider, so a provider with no widget placed receives an empty
      // array.
      update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(provider));
      // Data of its own keeps the update to the named provider where a host matches broadcasts by filter.
      update.setData(Uri.parse(update.toUri(Intent.URI_INTENT_SCHEME)));
      context.sendBroadcast(update);
    }
  }

  // The events store's "yyyyMMdd" dates, read and written in the app's time zone.
  public static SimpleDateFormat storedDateFormat() {
    // Locale.US keeps the digits ASCII, which the string comparisons in dated rely on.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
    format.setTimeZone(timeZone);
    return format;
  }

  /**
   * Events dated within [begin, end] (an "MMdd" row when its month and day fall inside), of a type in
   * types, whose type token is in the comma list filter (null lets all through), containing text.
   */
  public static ArrayList<EventItem> readEvents(Context context, Date begin, Date end, String filter, String types, String text) {
    SimpleDateFormat format = storedDateFormat();
    String from = format.format(begin);
    String to = format.format(end);
    // Each year is the first four characters of a formatted bound, and dated loops over these
    // years for yearly rows.
    int fromYear = Integer.parseInt(from.substring(0, 4));
    int toYear = Integer.parseInt(to.substring(0, 4));
    ArrayList<String> tokens = filter == null ? null : new ArrayList<>(Arrays.asList(filter.split(",")));
    ArrayList<EventItem> items = new ArrayList<>();
    // instr(?, type) keeps a row when its type letter occurs in types, so "SETBG" admits all five
    // kinds and "E" admits only events.
    try (Cursor cursor = EventDatabase.get(context).getReadableDatabase().rawQuery(
      "SELECT id, date, title, description, type, flags FROM events WHERE instr(?, type) > 0 AND (instr(title, ?) > 0 OR instr(description, ?) > 0)",
      new String[]{types, text, text})) {
      while (cursor.moveToNext()) {
        EventItem item = new EventItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        // Google rows are filtered under the token GOOGLE, so the default filter "S,E,T,B" leaves
        // them out.
        String token = item.type.equals("G") ? "GOOGLE" : item.type;
        // Dates are filtered here in Java rather than in SQL, because yearly rows need a year
        // added before they can be compared.
        if ((tokens == null || tokens.contains(token)) && dated(item.date, from, to, fromYear, toYear)) {
          items.add(item);
        }
      }
    }
    return items;
  }

  static boolean dated(String date, String from, String to, int fromYear, int toYear) {
    // An "MMdd" row is tried once for each year of the span, with that year put in front. For
    // example, "1225" with from 20231220 and to 20240105 first tries 20231225, which lies inside,
    // so the result is true.
    if (date.length() == 4) {
      for (int year = fromYear; year <= toYear; year++) {
        if (dated(year + date, from, to, year, year)) {
          return true;
        }
      }
      return false;
    }
    // A "yyyyMMdd HHmm" row is cut down to its day, so any time on a bounding day still matches.
    String day = date.length() > 8 ? date.substring(0, 8) : date;
    // Fixed-width digit strings compare in the same order as the dates they hold.
    return day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
  }
}
