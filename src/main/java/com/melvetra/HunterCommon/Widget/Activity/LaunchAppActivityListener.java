/*
 * Opens the screen the application builds for jump code 24, leaving the link detail activity on
 * the back stack beneath it.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class LaunchAppActivityListener implements View.OnClickListener {
    final LinkDetailActivity activity;

    LaunchAppActivityListener(LinkDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The application object must be an AppBasic, or this cast throws.
        Intent jumpIntent = ((AppBasic)activity.getApplication()).getJumpIntent(24);
        activity.startActivity(jumpIntent);
    }
}
