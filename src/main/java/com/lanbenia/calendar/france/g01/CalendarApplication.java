/*
 * Makes the shared state ready as soon as the process starts. It records itself as the app context
 * and loads preferences, time zone and texts, and it gives WorkManager a default configuration
 * when asked.
 */
package com.lanbenia.calendar.france.g01;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * Loads the shared state before any activity or widget of the app runs.
 */
public class CalendarApplication extends Application implements Configuration.Provider {

  // Runs before the system builds any receiver of the app, so widget providers find the state loaded.
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    General.appContext = this;
    General.initialize(this);
  }

  @NonNull
  @Override
  public Configuration getWorkManagerConfiguration() {
    return new Configuration.Builder().build();
  }
}
