/*
 * Click handler that leaves the message detail screen. It sends a broadcast with action "updata"
 * to registered receivers, then finishes the activity, so the broadcast goes out before the screen
 * closes.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Intent;
import android.view.View;

class ExitBroadcastClickListener implements View.OnClickListener {
    final MessageDetailListActivity activity;

    ExitBroadcastClickListener(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("updata");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
