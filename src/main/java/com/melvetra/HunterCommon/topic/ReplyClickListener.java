/*
 * Send-button handler for the reply screen that either queues a reply request on the activity or
 * shows a confirmation dialog.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

class ReplyClickListener implements View.OnClickListener {
    final ReplyListActivity activity;

    ReplyClickListener(ReplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-null result from Utility.removeMentions on the edit box leads to queuing request
        // id 1; a null result shows the dialog instead.
        if (Utility.removeMentions(activity.editContent) != null) {
            activity.putNewRequest(0, 1);
        } else {
            DialogHelper.showResourceConfirm(activity,
                    R.string.reply_dialog_title_faile,
                    R.string.reply_dialog_content);
        }
    }
}
