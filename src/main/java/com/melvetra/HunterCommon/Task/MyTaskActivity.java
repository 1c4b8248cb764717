/*
 * Lists the user's own tasks, one page per request code from getMyTasks, and lets a long press
 * delete a task. The delete runs as a chain: showDeleteDialog opens a prompt, its delete button
 * queues REQUEST_DELETE_TASK with the task id, onRequest calls deleteTasks with that id, and
 * onRequestEnd queues a further request of type 3844. operatorDialog holds the open prompt and is
 * cleared on dismiss. Each refresh request reloads at once.
 */
package com.melvetra.HunterCommon.Task;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.TaskDtoListAdapter;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.enums.PageTarget;

import th.ellazo.service2.dto.TaskDto;

public class MyTaskActivity extends RequestListActivity<TaskDto> {

	/**
	 * Non-null only while the delete prompt is showing; the dismiss listener resets it.
	 */
	PopupDialog2 operatorDialog;
	static final int REQUEST_DELETE_TASK = 1;

	LocationListener locationListener = null;

	protected void showDeleteDialog(final String taskid) {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.del_item_select, null);
		((TextView) view.findViewById(R.id.prompt_txt))
				.setText(R.string.delete_task);
		view.findViewById(R.id.del_item).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View clicked) {
						putNewRequest(0, REQUEST_DELETE_TASK, taskid);
						// Dismissing fires the listener below, which sets operatorDialog back to
						// null.
						operatorDialog.dismiss();
					}

				});
		operatorDialog = DialogHelper.showViewDialog(MyTaskActivity.this,
				getResources().getString(R.string.operator), view, null, false);
		operatorDialog.setOnDismissListener(
				new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						operatorDialog = null;
					}
				});
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListViewTyped().setOnItemLongClickListener(
				new OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							final View view, final int position, long id) {
						// The raw position indexes getItems directly, with no header offset
						// subtracted.
						showDeleteDialog(getItems().get(position).id);

						// Returning true consumes the long press, so no normal click is delivered
						// for it as well.
						return true;
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = AppBasic.getInstance().createViewIntent(7);
		intent.putExtra("_id", getItems().get(pos).id);
		intent.putExtra("_type", 3);
		startActivity(intent);
	}

	private void initFooter() {
		String prefName = "task_launcher";
		AppPrefs.setLauncherFlag(this, prefName, true);
	}

	@Override
	protected boolean canLoad() {
		return true;
	}

	@Override
	protected String getErrorTitle(ServerRequest r) {
		return super.getErrorTitle(r);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_task_list;
	}

	@Override
	protected int getListViewId() {
		return R.id.store_task_listview;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new TaskDtoListAdapter(this, getItems(), 3);
	}

	@Override
	protected PageResult buildPage(ServerRequest request) {
		// request.code selects the page; only the records list of the response is kept.
		return new PageResult(
				ServerErrorHandler.getTaskApi().getMyTasks(request.code)
						.records);
	}

	@Override
	protected PageResult buildFirstPage(ServerRequest request) {
		return null;
	}

	@Override
	protected PageResult buildRefreshPage(ServerRequest request) {
		return null;
	}

	@Override
	public int getEmptyTextResId() {
		return R.string.no_data_task;
	}

	@Override
	protected String getListKey() {
		return "id";
	}

	@Override
	public void requestRefreshData() {
		// No flag gates this, so every call reloads.
		refreshManually(true);
	}

	@Override
	protected boolean onRequest(ServerRequest r) {
		switch (r.requestId) {
		case REQUEST_DELETE_TASK:
			// r.result carries the task id queued from the dialog; String.valueOf turns it into
			// the one-element array passed to deleteTasks, and the base handler still runs
			// afterwards.
			ServerErrorHandler.getTaskApi().deleteTasks(
					new java.lang.String[] { java.lang.String.valueOf(r.result) });
			break;
		}
		return super.onRequest(r);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		switch (request.requestId) {
		case REQUEST_DELETE_TASK:
			// Runs whether or not the delete threw, since e is not checked before queuing the next
			// request.
			putNewRequest(0, 3844);
			break;
		}
		return super.onRequestEnd(request, e);
	}

	@Override
	protected String getViewType() {
		return PageTarget.myTask.name();
	}

	@Override
	protected String getViewName() {
		return getResources().getString(R.string.my_task);
	}
}
