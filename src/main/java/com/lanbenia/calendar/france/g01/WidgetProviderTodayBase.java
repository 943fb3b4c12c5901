/*
 * Drives the today widgets: onUpdate and the refresh button's broadcast both hand the work to
 * WidgetRefreshTask, with the layout that the subclass passed in. The manual refresh runs the task
 * twice around a request that the widget's event list reload its data.
 */
package com.lanbenia.calendar.france.g01;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import app.calendar.ui.WidgetRefreshTask;

/**
 * Today widget: a clock, the weekday and today's events; its refresh button reloads the list.
 */
public abstract class WidgetProviderTodayBase extends AppWidgetProvider {
  /**
   * Shared by every today provider and instance; it goes up once per onUpdate batch, not once per
   * widget.
   */
  public static int updateCount;
  public final int layoutRes;

  public WidgetProviderTodayBase(int layoutRes) {
    this.layoutRes = layoutRes;
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    updateCount++;
    for (int appWidgetId : appWidgetIds) {
      new WidgetRefreshTask(layoutRes, appWidgetId, appWidgetManager, context, false).run();
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Calling super first lets the platform's own update broadcasts still reach onUpdate.
    super.onReceive(context, intent);
    // The refresh button's action, set by WidgetRefreshTask, ends with the widget's id.
    if (intent.getAction() != null && intent.getAction().startsWith("com.example.calendar.france.g01.MANUAL_REFRESH_")) {
      // A broadcast with no id passes INVALID_APPWIDGET_ID on unchanged.
      int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      // The run with true comes first, then the list is told that its data changed, then the run
      // with false redraws it as onUpdate would.
      new WidgetRefreshTask(layoutRes, appWidgetId, manager, context, true).run();
      manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.events_list);
      new WidgetRefreshTask(layoutRes, appWidgetId, manager, context, false).run();
    }
  }
}
