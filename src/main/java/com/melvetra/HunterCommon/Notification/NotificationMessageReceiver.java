/*
 * Turns each broadcast it receives, such as the repeating alarm set by
 * NotificationMessageBroadcastReceiver, into a startService call for NotificationMessageService.
 */
package com.melvetra.HunterCommon.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationMessageReceiver extends BroadcastReceiver {
  public NotificationMessageReceiver() {
  }

  @Override public void onReceive(Context context, Intent intent) {
    Intent service = new Intent(context, NotificationMessageService.class);
    context.startService(service);
  }
}
