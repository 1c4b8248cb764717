/*
 * View click handler that replaces the current task screen with a new one: it finishes the
 * activity, then starts TaskInfoActivity again with type 3 and the player's current task id.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Intent;
import android.view.View;

class RestartCurrentTaskClickListener implements View.OnClickListener {
    final TaskInfoActivity activity;

    RestartCurrentTaskClickListener(TaskInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();

        Intent intent = new Intent();
        intent.setClass(activity, TaskInfoActivity.class);
        intent.putExtra("_type", 3);
        intent.putExtra("_id", activity.taskSpec.playerState.currentTaskId);
        activity.startActivity(intent);
    }    
}
