/*
 * Wraps one widget job in a Runnable and queues it on a single shared background thread through
 * execute. The constructor used sets kind: the context constructor updates a custom countdown
 * widget, the WidgetHost constructor delivers a serializable payload to the host's receiver, and a
 * two-day widget passed with kind 3 loads its events and pushes one RemoteViews to every widget of
 * its class. run casts target and payload according to kind, so kind must match the objects the
 * constructor stored.
 */
package app.calendar.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lanbenia.calendar.france.g01.General;
import com.lanbenia.calendar.france.g01.R;
import com.lanbenia.calendar.france.g01.Splash;
import com.lanbenia.calendar.france.g01.WidgetProviderCountdownCustom;
import com.lanbenia.calendar.france.g01.WidgetViewTwoDays;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import host.WidgetHost;

public final class WidgetUpdateTask implements Runnable {
    // Runs the tasks that execute hands off the main thread, one after another.
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Object target;
    public final int widgetId;
    public final Object payload;
    public final int kind;

    public WidgetUpdateTask(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        kind = 0;
        this.target = context;
        this.payload = appWidgetManager;
        this.widgetId = widgetId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WidgetProviderCountdownCustom.updateWidget((Context) this.target, (AppWidgetManager) this.payload, this.widgetId, false);
                break;
            case 3: {
                // kind 3: target is a two-day widget, whose events go to every widget of its class.
                WidgetViewTwoDays widget = (WidgetViewTwoDays) this.target;
                // Events load first; the lines below take entry 0 of todayEvents and
                // tomorrowEvents, so both lists must be non-empty.
                WidgetViewTwoDays.loadEvents(widget);
                Context context = General.appContext;
                RemoteViews views = new RemoteViews(context.getPackageName(), widget.layoutRes);
                views.setTextViewText(R.id.tvTodayDate, widget.todayEvents.get(0).date);
                views.setTextViewText(R.id.tvTodayText, WidgetViewTwoDays.buildTodayText(widget));
                String nextDate = widget.tomorrowEvents.get(0).date;
                views.setTextViewText(R.id.tvNextDate, nextDate);
                // The second text is built for the date of tomorrow's first event.
                views.setTextViewText(R.id.tvNextText, WidgetViewTwoDays.buildTextForDate(widget, nextDate));
                views.setOnClickPendingIntent(R.id.layoutWidget, PendingIntent.getActivity(context, 0,
                        new Intent(context, Splash.class), PendingIntent.FLAG_IMMUTABLE));
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // All ids of the widget's runtime class get the same views in one call.
                manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, widget.getClass())), views);
                break;
            }
            default:
                ((WidgetHost) this.target).receiver.deliver(this.widgetId, (Serializable) this.payload);
                break;
        }
    }

    public WidgetUpdateTask(WidgetHost widgetHost, int widgetId, Serializable payload) {
        this.kind = 1;
        this.target = widgetHost;
        this.widgetId = widgetId;
        this.payload = payload;
    }

    /**
     * widgetId and payload are set to 0 and null; the kind 3 branch does not read them.
     */
    public WidgetUpdateTask(int kind, WidgetViewTwoDays widget) {
        this.kind = kind;
        this.target = widget;
        this.widgetId = 0;
        this.payload = null;
    }

    // Runs this task off the main thread.
    public final void execute(String... params) {
        executor.execute(this);
    }
}
