/*
 * View click handler that finishes the task info activity, closing the screen without setting a
 * result.
 */
package com.melvetra.HunterCommon.Task;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TaskInfoActivity activity;

    CloseClickListener(TaskInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }    
}
