/*
 * Base for countdown widgets that show the days left until a fixed month and day. Subclasses
 * supply a layout, a countdown image, a finished image and the target date. The update, resize and
 * broadcast callbacks all end in buildRemoteViews. It draws the count over the countdown image, or
 * shows the finished image on the day itself, and sizes the text from the widget's minimum
 * dimensions.
 */
package com.lanbenia.calendar.france.g01;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

import dates.DateUtils;

abstract public class WidgetViewCountDown extends AppWidgetProvider {

  public final int layoutRes;
  public final int countdownRes;
  public final int doneRes;
	/**
	 * day, month and year together give the target date. month is 1-based, so 12 is December, and
	 * year is the current year in General.timeZone at the time the provider is constructed.
	 */
	public final int day;
	public final int month;
	public final int year;

  public WidgetViewCountDown(int layoutRes, int countdownRes, int doneRes, int month, int day) {
    this.layoutRes = layoutRes;
    this.countdownRes = countdownRes;
    this.doneRes = doneRes;
    // Each construction initializes General and reloads the shared General.cachedState before the
    // year is read.
    General.initialize(General.appContext);
    Calendar rightNow = Calendar.getInstance(General.timeZone);
    General.cachedState = General.readState();
    this.year = rightNow.get(Calendar.YEAR);
    this.month = month;
    this.day = day;
  }

  public final void refreshWidgets(Context context) {
    // getClass() makes each concrete subclass update only its own placed widgets, each one with
    // its current size options.
    ComponentName thisWidget = new ComponentName(context, getClass());
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
    for (int widgetId : allWidgetIds) {
      Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
      RemoteViews updateViews = buildRemoteViews(context, options);
      appWidgetManager.updateAppWidget(widgetId, updateViews);
    }
  }

  public final RemoteViews buildRemoteViews(Context context, Bundle options) {
    // Construct the RemoteViews object
    RemoteViews updateViews = new RemoteViews(context.getPackageName(), this.layoutRes);

    try {
      // Quick calculate nb days before next event

      // Today 00:00
      Calendar todate = Calendar.getInstance(General.timeZone);
      todate.set(Calendar.HOUR_OF_DAY, 0);
      todate.set(Calendar.MINUTE, 0);
      todate.set(Calendar.SECOND, 0);

      long d1 = todate.getTimeInMillis();

      // Date of event
      Calendar daydate = Calendar.getInstance(General.timeZone);
      daydate.set(this.year, this.month - 1, this.day, 0, 0, 0);

      // Once today is past this year's event, the next occurrence is used; for example, on 26
      // December a 25 December target moves to the following year.
      if (todate.getTime().after(daydate.getTime())) {
        daydate.set(this.year + 1, this.month - 1, this.day, 0, 0,0);
      }
      long d2 = daydate.getTimeInMillis();
      int daysBetween = DateUtils.daysBetween(d1, d2);

      // A count of 0 means the event is today, so the number is hidden and the finished image
      // replaces the countdown image.
      if (daysBetween == 0) {
        updateViews.setViewVisibility(R.id.tvDay, View.INVISIBLE);
        updateViews.setTextViewText(R.id.tvDay, "");
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), this.doneRes);
        updateViews.setImageViewBitmap(R.id.ivBackground, b);
      } else {
        updateViews.setViewVisibility(R.id.tvDay, View.VISIBLE);
        updateViews.setTextViewText(R.id.tvDay, "" + daysBetween);
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), this.countdownRes);
        updateViews.setImageViewBitmap(R.id.ivBackground, b);
      }

      // Compute number row/col to determine the text size
      int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
      int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

      int nbCol = 0;
      // nbCol is the largest i below 10 with minWidth >= 70*i - 30. For minWidth 110, i = 0, 1 and
      // 2 pass (110 >= 110) and 3 fails (180), so nbCol is 2.
      for (int i = 0; i < 10; i ++) {
        if (minWidth >= i * 70 - 30) {
          nbCol = i;
        } else {
          break;
        }
      }
      int nbRow = 0;
      // The same rule applies to height, so nbRow tops out at 9 for any minHeight of at least 600.
      for (int i = 0; i < 10; i ++) {
        if (minHeight >= i * 70 - 30) {
          nbRow = i;
        } else {
          break;
        }
      }

      boolean portrait = context.getResources().getBoolean(R.bool.is_portrait);
      String descFormat = "";
      // The two counts swap with orientation, so the size rules below see columns first in
      // portrait and rows first otherwise.
      if (portrait) {
        descFormat = nbCol + "x" + nbRow;
      } else {
        descFormat = nbRow + "x" + nbCol;
      }

      // The first matching pattern wins: a leading 1 gives 12sp, a trailing 1 gives 18sp, and
      // anything else gives 24sp.
      if (descFormat.startsWith("1x")) {
        updateViews.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 12);
      } else if (descFormat.endsWith("x1")) {
        updateViews.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 18);
      } else if (descFormat.compareToIgnoreCase("2x1") == 0) {
        updateViews.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 18);
      } else if (descFormat.compareToIgnoreCase("2x2") == 0) {
        updateViews.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 24);
      } else {
        updateViews.setTextViewTextSize(R.id.tvDay, TypedValue.COMPLEX_UNIT_SP, 24);
      }
    } catch (Exception e) {
      // Any failure is only logged, leaving whatever views were already set; the click handler
      // below is attached either way.
      Log.e(General.tag, "Countdown widget not fully drawn", e);
    }

    Intent intent = new Intent(context, Splash.class);
    // Tapping the widget's root layout opens Splash through an immutable intent with request code
    // 0.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
      PendingIntent.FLAG_IMMUTABLE);
    updateViews.setOnClickPendingIntent(R.id.layoutWidget, pendingIntent);

    return updateViews;
  }

  @Override
  public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    // A resize rebuilds only this widget, so the text size follows its new dimensions.
    appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context, newOptions));
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);

    String action = intent.getAction();
    // Date, time and time-zone changes also redraw, because the day count depends on the current
    // date.
    if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
      || action.equals(Intent.ACTION_DATE_CHANGED)
      || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
      || action.equals(Intent.ACTION_TIME_CHANGED)) {
      refreshWidgets(context);
    }
  }

  @Override
  public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // Refreshes every widget of this class, not only the ids passed in.
    refreshWidgets(context);
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }
}
