/*
 * On a long press in the task list, asks MyTaskActivity to offer deleting the pressed task.
 */
package com.melvetra.HunterCommon.Task;

import android.view.View;
import android.widget.AdapterView;

import th.ellazo.service2.dto.TaskDto;

class TaskItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyTaskActivity activity;

    TaskItemLongClickListener(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The position is one ahead of the item index; position 3 picks getItems() index 2.
        TaskDto task = activity.getItems().get(position - 1);

        activity.showDeleteDialog(task.id);
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}
