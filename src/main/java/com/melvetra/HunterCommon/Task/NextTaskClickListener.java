/*
 * Leaves the finished-task screen and opens the next linked task, passing its id and a type of 3
 * to the app's jump intent.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class NextTaskClickListener implements View.OnClickListener {
    final TaskFinishedActivity activity;

    NextTaskClickListener(TaskFinishedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // finish only marks the activity to close, so it can still start the next one afterwards.
        activity.finish();
        Intent intent = AppBasic.getInstance().getJumpIntent(7);
        intent.putExtra("_id",
                this.activity.taskResult.nextTask.id);
        intent.putExtra("_type", 3);
        this.activity.startActivity(intent);
    }
}
