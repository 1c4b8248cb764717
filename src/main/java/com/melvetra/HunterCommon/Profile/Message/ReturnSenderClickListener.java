/*
 * Click handler that finishes the group info screen with result code 8 and the activity's sender
 * under the "sender" extra, so the calling activity receives it in onActivityResult.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Intent;
import android.view.View;

class ReturnSenderClickListener implements View.OnClickListener {
    final GroupMessageInfoActivity activity;

    ReturnSenderClickListener(GroupMessageInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        result.putExtra("sender", activity.sender);
        activity.setResult(8, result);
        activity.finish();
    }
}
