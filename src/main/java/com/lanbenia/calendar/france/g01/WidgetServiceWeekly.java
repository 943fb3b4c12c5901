/*
 * Backs the Weekly widget's list with a WeeklyRemoteViewsFactory that starts with an empty item
 * list and the application context.
 */
package com.lanbenia.calendar.france.g01;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

import app.calendar.ui.WeeklyRemoteViewsFactory;

public class WidgetServiceWeekly extends RemoteViewsService {
  @Override
  public final RemoteViewsFactory onGetViewFactory(Intent intent) {
    Context applicationContext = getApplicationContext();
    WeeklyRemoteViewsFactory factory = new WeeklyRemoteViewsFactory();
    // Each call creates a new list, so factories never share items.
    factory.items = new ArrayList<>();
    factory.context = applicationContext;
    return factory;
  }
}
