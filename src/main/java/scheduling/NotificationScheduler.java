/*
 * Sets the notification alarm for the next time that matches the stored "HHmm" setting, counted in
 * the app's time zone. NotificationReceiver calls it again at each alarm, which keeps one alarm
 * pending at a time.
 */
package scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanbenia.calendar.france.g01.General;

import java.util.Calendar;

/**
 * Sets an alarm for the next stored notification time ("HHmm", in the app's time zone).
 */
public final class NotificationScheduler {
    public static void scheduleAction(Context context, String action, Bundle extras) {
        // With no stored setting the time is "0800".
        String time = General.preferences.getString("SETTINGS_NOTIFICATION_TIME", "0800");
        Calendar next = Calendar.getInstance(General.timeZone);
        // "0730" gives hour 7 and minute 30; a setting shorter than four digits throws here.
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        next.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time already reached today, or exactly now, moves to tomorrow: at 09:00 a "0800"
        // setting fires tomorrow at 08:00.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, NotificationReceiver.class).setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a new call for the same action reuses the
        // pending intent and replaces its extras, so the alarm is replaced and not added to.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // set() is inexact on newer Android, so the alarm may fire a little after the chosen
        // minute; RTC_WAKEUP wakes the device for it.
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), operation);
    }
}
