/*
 * Dialog button handler that restarts the task carried in an InfoDto: it closes the dialog,
 * finishes the current screen and opens a fresh TaskInfoActivity with type 3 and that task's id.
 */
package com.melvetra.HunterCommon.Task;

import android.content.DialogInterface;
import android.content.Intent;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.TaskDto;

class RestartTaskClickListener implements DialogInterface.OnClickListener {
    final TaskInfoActivity activity;
    private final InfoDto dto;

    RestartTaskClickListener(TaskInfoActivity activity, InfoDto dto) {
        this.activity = activity;
        this.dto = dto;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();

        Intent intent = new Intent();
        intent.putExtra("_type", 3);
        intent.setClass(activity, TaskInfoActivity.class);
        // The payload must be a TaskDto; any other type throws ClassCastException here.
        intent.putExtra("_id", ((TaskDto)dto.data).id);
        activity.startActivity(intent);
    }
}
