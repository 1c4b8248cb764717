/*
 * Handler for the message detail screen. On a message whose what is 0, it hides the face panel and
 * invalidates the message list so it redraws; other codes do nothing beyond the base handling.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final MessageDetailListActivity activity;

    RefreshHandler(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.hideFacePanel();
            activity.messageListView.invalidate();
        }
    }
}
