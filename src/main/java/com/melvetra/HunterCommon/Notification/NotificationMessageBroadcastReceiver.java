/*
 * On any broadcast it receives, schedules a repeating alarm that sends a broadcast to
 * NotificationMessageReceiver every 300000 ms (five minutes).
 */
package com.melvetra.HunterCommon.Notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class NotificationMessageBroadcastReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    Intent i = new Intent(context, NotificationMessageReceiver.class);
    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
    // Starts at the current elapsed time, so the first alarm fires right away, and it wakes the
    // device if it is asleep.
    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 300000L,
        pi);
  }
}
