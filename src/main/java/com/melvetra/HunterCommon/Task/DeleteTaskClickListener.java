/*
 * On a click, asks the user to confirm deleting one task and hands the task id to
 * DeleteTaskConfirmListener, which sends the request.
 */
package com.melvetra.HunterCommon.Task;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class DeleteTaskClickListener implements View.OnClickListener{
	final MyTaskActivity activity;
	private final String taskId;
	DeleteTaskClickListener(MyTaskActivity activity, String taskId) {
		super();
		this.activity = activity;
		this.taskId = taskId;
	}

	public void onClick(View view){
		
		// The second button gets no listener, and the operator dialog, if it is open, is closed
		// right after the confirmation is shown.
		DialogHelper.showResourceTwoButtons(activity, R.string.server_request_title, R.string.delete_task_query, new DeleteTaskConfirmListener(this, taskId), null);
        if (activity.operatorDialog != null) {
            activity.operatorDialog.cancel();
        }
	}
}
