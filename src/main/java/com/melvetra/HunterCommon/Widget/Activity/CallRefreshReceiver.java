/*
 * Relays a broadcast to the owning CommonActivity: a true needRefresh extra hands the whole intent
 * to onCallRefresh, otherwise the activity's onResume is run again, but only while its getData
 * flag is set.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CallRefreshReceiver extends BroadcastReceiver {
    final CommonActivity activity;

    CallRefreshReceiver(CommonActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i("jdoe", this.getClass().getName());
        if (intent.getBooleanExtra("needRefresh", false)) {
            activity.onCallRefresh(intent);
        } else if (activity.getData) {
            activity.onResume();
        }
    }
}
