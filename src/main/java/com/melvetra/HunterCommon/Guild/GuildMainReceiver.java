/*
 * Receiver that answers any intent by calling GuildMainActivity.onResume directly, rerunning that
 * method outside the normal lifecycle.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuildMainReceiver extends BroadcastReceiver {

    final GuildMainActivity activity;

    GuildMainReceiver(GuildMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onResume();
    }
}
