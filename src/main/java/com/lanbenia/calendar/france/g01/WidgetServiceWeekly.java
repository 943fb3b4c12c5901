package com.lanbenia.calendar.france.g01;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

import app.calendar.ui.WeeklyRemoteViewsFactory;

public class WidgetServiceWeekly extends RemoteViewsService {
  @Override
  public final RemoteViewsFactory onGetViewFactory(Intent intent) {
    // Each request builds a new weekly factory with an empty item list and the application
    // context.
    Context applicationContext = getApplicationContext();
    WeeklyRemoteViewsFactory factory = new WeeklyRemoteViewsFactory();
    factory.items = new ArrayList<>();
    factory.context = applicationContext;
    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    return factory;
  }
}
