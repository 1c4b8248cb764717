/*
 * View click handler that delegates to the activity's showSelectDialog, opening its selection
 * dialog for the task action.
 */
package com.melvetra.HunterCommon.Task;

import android.view.View;

class InvokeTaskActionClickListener implements View.OnClickListener {
    final TaskInfoActivity activity;

    InvokeTaskActionClickListener(TaskInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showSelectDialog();
    }
}
