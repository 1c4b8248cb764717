/*
 * Click handler that closes the group topic title screen by finishing its activity, without
 * sending any request.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

class CancelTitleClickListener implements View.OnClickListener {
    final GroupTopicTitleActivity activity;

    CancelTitleClickListener(GroupTopicTitleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
