/*
 * Entry screen: it loads the shared state, applies the stored night mode, schedules the midnight
 * widget refresh and the daily notification, then opens the calendar. It finishes right away, so
 * it leaves nothing on the back stack.
 */
package com.lanbenia.calendar.france.g01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import scheduling.NotificationScheduler;

/**
 * Launcher: loads the settings and the night mode, schedules the midnight refresh and the daily
 * notification, and opens the calendar.
 */
public class Splash extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    General.initialize(this);
    General.applyAppearance(this);
    WidgetRefreshWorker.scheduleMidnightRefresh(this);
    NotificationScheduler.scheduleAction(this, "ACTION_DAILY_NOTIFICATION", null);
    startActivity(new Intent(this, CalendarActivity.class));
    finish();
  }
}
