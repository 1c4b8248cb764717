/*
 * Dismisses the finished-task screen after setting the task_finsh_launcher flag, the same flag
 * ShareClickListener sets.
 */
package com.melvetra.HunterCommon.Task;

import android.view.View;

import com.melvetra.HunterCommon.util.AppPrefs;

class OkClickListener implements View.OnClickListener {
    final TaskFinishedActivity activity;

    OkClickListener(TaskFinishedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppPrefs.setLauncherFlag(activity, "task_finsh_launcher",
                true);
        activity.finish();
    }
}
