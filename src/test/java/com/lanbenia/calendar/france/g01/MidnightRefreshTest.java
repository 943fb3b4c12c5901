/*
 * Runs the midnight widget refresh once and checks its effects. A test WorkManager with a
 * SynchronousExecutor runs work inline, and a Christmas badge widget is given stale text. The
 * unique work MidnightWidgetRefresh is then forced due. Afterwards the widget must be redrawn and
 * a single successor must be queued for 00:01.
 */
package com.lanbenia.calendar.france.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MidnightRefreshTest {

  @Test
  public void refreshRedrawsEveryWidgetAndSchedulesTomorrowAtOneMinutePastMidnight() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The synchronous executor makes the worker run as soon as the test driver marks its delay
    // met, so the checks below see its effects.
    WorkManagerTestInitHelper.initializeTestWorkManager(context,
      new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    ShadowAppWidgetManager widgets = shadowOf(manager);
    int id = widgets.createWidget(WidgetViewCDChristmasBadge.class, R.layout.widget_view_christmas_badge);
    RemoteViews stale = new RemoteViews(context.getPackageName(), R.layout.widget_view_christmas_badge);
    stale.setTextViewText(R.id.tvDay, "stale");
    manager.updateAppWidget(id, stale);

    WidgetRefreshWorker.scheduleMidnightRefresh(context);
    WorkManager workManager = WorkManager.getInstance(context);
    WorkInfo first = workManager.getWorkInfosForUniqueWork("MidnightWidgetRefresh").get().get(0);
    WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(first.getId());
    // Idling the main looper lets anything the worker posted there run before the widget view is
    // read.
    shadowOf(Looper.getMainLooper()).idle();

    assertNotEquals("stale", ((TextView) widgets.getViewFor(id).findViewById(R.id.tvDay)).getText().toString());
    List<WorkInfo> next = workManager.getWorkInfosForUniqueWork("MidnightWidgetRefresh").get();
    assertEquals(1, next.size());
    // A single entry with a new id means the worker enqueued its own successor under the same
    // unique name.
    assertNotEquals(first.getId(), next.get(0).getId());
    assertEquals(WorkInfo.State.ENQUEUED, next.get(0).getState());
    Calendar due = Calendar.getInstance();
    due.setTimeInMillis(System.currentTimeMillis() + next.get(0).getInitialDelayMillis());
    assertEquals(0, due.get(Calendar.HOUR_OF_DAY));
    assertEquals(1, due.get(Calendar.MINUTE));
    // The due time is now plus the delay, in the default zone. The cap of one day plus a minute
    // covers a run just after midnight, when tomorrow's 00:01 is almost 24 hours away.
    assertTrue(next.get(0).getInitialDelayMillis() <= 24 * 3600 * 1000L + 60000);
  }
}
