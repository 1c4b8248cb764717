/*
 * Handler that updates the warning text in VoteActivity's header: message 0 shows the no-data
 * topic detail string, message 1 clears it, and other codes are ignored.
 */
package com.melvetra.HunterCommon.topic;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

class WarningHandler extends Handler {

    final VoteActivity activity;

    WarningHandler(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // VoteActivity.buildPage sends these codes; the header view is changed only here, on the
        // thread the handler was created on.
        switch (msg.what) {
            case 0:
                TextView haveData = (TextView) activity.headerView
                        .findViewById(R.id.warning_info);
                haveData.setText(R.string.no_data_topic_detail);
                break;
            case 1:
                TextView unHaveData = (TextView) activity.headerView
                        .findViewById(R.id.warning_info);
                unHaveData.setText("");
                break;
            default:
                break;
        }
    }
}
