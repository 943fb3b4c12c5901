package app.calendar.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.lanbenia.calendar.france.g01.WidgetProviderCountdownCustom;

import java.io.Serializable;

import host.WidgetHost;

/**
 * kind records which constructor ran and fixes the types behind target and payload. run casts on
 * that pairing.
 */
public final class WidgetUpdateTask implements Runnable {
    public final Object target;
    public final int widgetId;
    public final Object payload;
    public final int kind;

    public WidgetUpdateTask(Context context, AppWidgetManager appWidgetManager, int i) {
        kind = 0;
        this.target = context;
        this.payload = appWidgetManager;
        this.widgetId = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // kind 0: target is a Context and payload an AppWidgetManager.
                WidgetProviderCountdownCustom.updateWidget((Context) this.target, (AppWidgetManager) this.payload, this.widgetId, false);
                break;
            // kind 1: target is a WidgetHost and payload a Serializable.
            default:
                ((WidgetHost) this.target).receiver.deliver(this.widgetId, (Serializable) this.payload);
                break;
        }
    }

    public WidgetUpdateTask(WidgetHost widgetHost, int i, Serializable serializable) {
        this.kind = 1;
        this.target = widgetHost;
        this.widgetId = i;
        this.payload = serializable;
    }
}
