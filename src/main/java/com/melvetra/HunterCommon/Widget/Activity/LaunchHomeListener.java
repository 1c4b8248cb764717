/*
 * Returns from the link detail screen to the screen the application builds for jump code 3, then
 * finishes the detail activity.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class LaunchHomeListener implements View.OnClickListener {
    final LinkDetailActivity activity;

    LaunchHomeListener(LinkDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent homeIntent = ((AppBasic)activity.getApplication()).getJumpIntent(3);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target already in
        // the task. It removes the activities above that instance and delivers the intent to it
        // instead of creating a new one.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                               | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(homeIntent);
        activity.finish();
    }
}
