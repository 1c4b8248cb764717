/*
 * Confirmation handler for deleting a task: it closes the dialog, then queues a server request for
 * the stored task id.
 */
package com.melvetra.HunterCommon.Task;

import android.content.DialogInterface;

class DeleteTaskConfirmListener implements DialogInterface.OnClickListener {
    final DeleteTaskClickListener parentListener;
    private final String taskId;

    DeleteTaskConfirmListener(DeleteTaskClickListener deleteTaskClickListener, String taskId) {
        this.parentListener = deleteTaskClickListener;
        this.taskId = taskId;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // Reaches the activity through the click listener that created this handler.
        this.parentListener.activity.putNewRequest(0, 1, this.taskId);


    }
}
