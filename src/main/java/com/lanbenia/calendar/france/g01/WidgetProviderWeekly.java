/*
 * Builds the weekly widget for each id: its event list is bound to WidgetServiceWeekly as a remote
 * adapter, and a tap on any row opens Splash. Each update also asks the list to reload, so new
 * events show up.
 */
package com.lanbenia.calendar.france.g01;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Weekly widget: the list of the next seven days' events, filled by WidgetServiceWeekly.
 */
public class WidgetProviderWeekly extends AppWidgetProvider {

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int appWidgetId : appWidgetIds) {
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weekly);
      // The service reads the widget id from this extra to know which widget it fills.
      Intent intent = new Intent(context, WidgetServiceWeekly.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
      // The intent's own URI as its data keeps each widget's list adapter apart.
      intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
      remoteViews.setRemoteAdapter(R.id.events_list, intent);
      // Rows fill in this template when tapped; with no extras of its own it just opens Splash.
      remoteViews.setPendingIntentTemplate(R.id.events_list,
        PendingIntent.getActivity(context, 0, new Intent(context, Splash.class), PendingIntent.FLAG_IMMUTABLE));
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
      // Without this the list keeps the data of its last load.
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.events_list);
    }
  }
}
