/*
 * Rebuilds one home-screen "today" widget from scratch and pushes it to AppWidgetManager: the
 * refresh button or progress indicator, text colours from preferences, the weekday line, the event
 * list adapter and the click targets. The refreshing flag picks which of the button and the
 * progress indicator shows. A failure anywhere but the colour step stops the task silently,
 * leaving the widget as it was last pushed, because the update call comes last; a colour failure
 * skips only the colours.
 */
package app.calendar.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.lanbenia.calendar.france.g01.General;
import com.lanbenia.calendar.france.g01.R;
import com.lanbenia.calendar.france.g01.Splash;
import com.lanbenia.calendar.france.g01.WidgetProviderToday;
import com.lanbenia.calendar.france.g01.WidgetProviderTodayHorizontal;
import com.lanbenia.calendar.france.g01.WidgetServiceToday;

import android.icu.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class WidgetRefreshTask implements Runnable {
    public final AppWidgetManager appWidgetManager;
    public final Context context;
    public final int appWidgetId;
    public final boolean refreshing;
    /**
     * Layout to inflate; R.layout.widget_today routes manual refreshes to WidgetProviderToday, and
     * any other layout to WidgetProviderTodayHorizontal.
     */
    public final int layoutId;

    public WidgetRefreshTask(int layoutId, int appWidgetId, AppWidgetManager appWidgetManager, Context context, boolean refreshing) {
        this.context = context;
        this.layoutId = layoutId;
        this.refreshing = refreshing;
        this.appWidgetId = appWidgetId;
        this.appWidgetManager = appWidgetManager;
    }

    @Override
    public final void run() {
        RemoteViews remoteViews;
        try {
            // If the layout cannot be inflated into RemoteViews, the task returns without touching
            // the widget.
            remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        } catch (Exception unused) {
            return;
        }
        try {
            // Exactly one of button and progress shows.
            if (this.refreshing) {
                remoteViews.setViewVisibility(R.id.refresh_button, View.GONE);
                remoteViews.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.refresh_button, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.refresh_progress, View.GONE);
            }
            // The locale comes from the system configuration, so the weekday line follows the
            // device locale; on API 24 and later the first entry of the locale list is used
            // instead of the older locale field.
            Configuration configuration = Resources.getSystem().getConfiguration();
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;

            // General is set up for this context before its preferences and helpers are used
            // below.
            General.initialize(context);

            General.applyLanguage(context, true);
            // Colour errors are swallowed so the rest of the widget is still built, with the
            // layout's own colours.
            try {
                remoteViews.setTextColor(R.id.clock_time, General.parseColor(General.preferences.getString("SETTINGS_WIDGET_TODAY_CLOCK_TEXTCOLOR", General.defaultClockTextColor)));
                remoteViews.setTextColor(R.id.clock_ampm, General.parseColor(General.preferences.getString("SETTINGS_WIDGET_TODAY_AMPM_TEXTCOLOR", General.defaultAmPmTextColor)));
                remoteViews.setTextColor(R.id.date_weekday, General.parseColor(General.preferences.getString("SETTINGS_WIDGET_TODAY_WEEKDAY_TEXTCOLOR", General.defaultWeekdayTextColor)));
                // Calls setColorFilter on the refresh button by method name to tint the sync icon.
                remoteViews.setInt(R.id.refresh_button, "setColorFilter", General.parseColor(General.preferences.getString("SETTINGS_WIDGET_TODAY_SYNC_TINTCOLOR", General.defaultSyncTintColor)));
            } catch (Exception ignore) {
            }
            // Turns the weekday skeleton into the pattern whose field order and punctuation suit
            // the locale.
            String bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, General.weekdaySkeleton);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(bestDateTimePattern, locale);
            Date date = new Date();
            remoteViews.setTextViewText(R.id.date_weekday, simpleDateFormat.format(date));
            Intent intent = new Intent(context, WidgetServiceToday.class);
            intent.putExtra("appWidgetId", appWidgetId);
            // Putting the intent's own URI into its data makes each widget id's intent distinct,
            // since extras are ignored when intents are compared; without it widgets would share
            // one list adapter connection.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(R.id.events_list, intent);
            // Request code 0 gives all widgets one shared intent that opens Splash; it serves as
            // the template for list item taps and for clock taps.
            PendingIntent pendingIntentActivity = PendingIntent.getActivity(context, 0, new Intent(context, Splash.class), PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setPendingIntentTemplate(R.id.events_list, pendingIntentActivity);
            remoteViews.setOnClickPendingIntent(R.id.clock_container, pendingIntentActivity);
            Class<?> cls = layoutId == R.layout.widget_today ? WidgetProviderToday.class : WidgetProviderTodayHorizontal.class;
            Intent refreshIntent = new Intent(context, cls);
            // The action and the request code both carry the widget id, so each widget gets its
            // own broadcast, and FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            refreshIntent.setAction("com.example.calendar.france.g01.MANUAL_REFRESH_" + appWidgetId);
            refreshIntent.putExtra("appWidgetId", appWidgetId);
            PendingIntent pendingIntentBroadcast = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.refresh_button, pendingIntentBroadcast);
            // Tapping the weekday line triggers the same refresh as the button.
            remoteViews.setOnClickPendingIntent(R.id.date_weekday, pendingIntentBroadcast);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception ignore) {
        }
    }
}
