/*
 * Refreshes every widget through General and then schedules its own next run, so each run leads to
 * one more the following day. scheduleMidnightRefresh can also be called directly to start or
 * restart that chain. It enqueues under one unique name with REPLACE, so at most one refresh is
 * pending at any time.
 */
package com.lanbenia.calendar.france.g01;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Calendar;

public class WidgetRefreshWorker extends Worker {

  public WidgetRefreshWorker(@NonNull Context context, @NonNull WorkerParameters params) {
    super(context, params);
  }

  @NonNull
  @Override
  public final Result doWork() {
    // Refreshing first and rescheduling afterwards keeps the chain alive; without the reschedule
    // the widgets would update only once.
    General.refreshWidgets(getApplicationContext());

    // Reschedule for next midnight
    scheduleMidnightRefresh(getApplicationContext());
    return Result.success();
  }

  // Schedules a single refresh at 00:01 of the next day, replacing any pending one
  public static void scheduleMidnightRefresh(Context context) {
    // Calendar.getInstance here uses the device default time zone.
    Calendar nextMidnight = Calendar.getInstance();
    nextMidnight.add(Calendar.DAY_OF_YEAR, 1);
    nextMidnight.set(Calendar.HOUR_OF_DAY, 0);
    nextMidnight.set(Calendar.MINUTE, 1);
    nextMidnight.set(Calendar.SECOND, 0);
    nextMidnight.set(Calendar.MILLISECOND, 0);

    // For example, at 23:50 the target is 00:01 the next day, an 11-minute delay; a negative delay
    // is clamped so the work runs at once.
    long delayMs = nextMidnight.getTimeInMillis() - System.currentTimeMillis();
    if (delayMs < 0) delayMs = 0;

    OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(WidgetRefreshWorker.class)
      .setInitialDelay(delayMs, java.util.concurrent.TimeUnit.MILLISECONDS)
      .addTag("MIDNIGHT_REFRESH")
      .build();

    WorkManager.getInstance(context).enqueueUniqueWork(
      "MidnightWidgetRefresh",
      ExistingWorkPolicy.REPLACE,
      work
    );
  }
}
