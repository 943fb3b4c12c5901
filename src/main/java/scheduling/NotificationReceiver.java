/*
 * Runs when the notification alarm fires: it refreshes today's notification and then sets the
 * alarm for the next time. Each alarm schedules the one after it, so the chain only goes on as
 * long as each run reaches scheduleAction.
 */
package scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanbenia.calendar.france.g01.General;

/**
 * At the notification time: posts (or cancels) today's notification and sets the next alarm.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        General.refreshNotifications(context);
        // The same action and extras go into the next alarm, so every later run looks like this
        // one.
        NotificationScheduler.scheduleAction(context, intent.getAction(), intent.getExtras());
    }
}
