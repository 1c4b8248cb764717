/*
 * View click handler that reloads the task by queuing request 23 through the activity's
 * putNewRequest.
 */
package com.melvetra.HunterCommon.Task;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TaskInfoActivity activity;

    RefreshClickListener(TaskInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.putNewRequest(0, 23);
    }
}
