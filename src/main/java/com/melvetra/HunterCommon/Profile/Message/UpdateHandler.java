/*
 * Handler for the message detail screen that shows the face panel for every message it receives,
 * whatever its what code.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final MessageDetailListActivity activity;

    UpdateHandler(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.showFacePanel();
    }
}
