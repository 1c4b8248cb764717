/*
 * Save handler for the group topic title screen. It ignores an empty or whitespace-only title and
 * otherwise calls putNewRequest(0, 0); the title is not passed as an argument.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

class SubmitTitleClickListener implements View.OnClickListener {
    final GroupTopicTitleActivity activity;

    SubmitTitleClickListener(GroupTopicTitleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String title = activity.titleEdit.getText().toString();
        if(title == null || title.trim().equals("")){
            return;
        }

        activity.putNewRequest(0, 0);
    }
}
