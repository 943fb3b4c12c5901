package com.lanbenia.calendar.france.g01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: loads the settings and the night mode, schedules the midnight refresh and opens the calendar.
 */
public class Splash extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    General.initialize(this);
    General.applyAppearance(this);
    WidgetRefreshWorker.scheduleMidnightRefresh(this);
    startActivity(new Intent(this, CalendarActivity.class));
    finish();
  }
}
