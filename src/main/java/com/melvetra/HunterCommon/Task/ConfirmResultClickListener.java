/*
 * Dialog button handler that dismisses the dialog and finishes the task activity with RESULT_OK,
 * so the activity that started it receives a confirmed result.
 */
package com.melvetra.HunterCommon.Task;

import android.app.Activity;
import android.content.DialogInterface;

class ConfirmResultClickListener implements DialogInterface.OnClickListener {
    final TaskInfoActivity activity;

    ConfirmResultClickListener(TaskInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
