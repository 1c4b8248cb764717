/*
 * Dialog button handler that only cancels the dialog it belongs to, so choosing it sends no delete
 * request.
 */
package com.melvetra.HunterCommon.Task;

import android.content.DialogInterface;

class DeleteTaskCancelListener implements DialogInterface.OnClickListener {
    final MyTaskActivity activity;

    DeleteTaskCancelListener(MyTaskActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
