/*
 * Click listener that closes the owning reply list screen by finishing that activity.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ReplyListActivity activity;

    FinishClickListener(ReplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
