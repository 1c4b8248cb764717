/*
 * Dialog button handler that closes the dialog and queues request 25 through the activity's
 * putNewRequest, sending the task action again.
 */
package com.melvetra.HunterCommon.Task;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final TaskInfoActivity activity;

    RetryClickListener(TaskInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.putNewRequest(0, 25);
    }
}
