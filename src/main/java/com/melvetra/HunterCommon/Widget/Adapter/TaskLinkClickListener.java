/*
 * Click handler for a task invitation card: it opens the screen from jump code 7, with the task
 * link's id as _id, started through the hosting activity.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import th.ellazo.service2.dto.TaskLinkDto;

class TaskLinkClickListener implements View.OnClickListener {

	final CommentMessageAdapter adapter;
	
	private final TaskLinkDto taskLink;

	TaskLinkClickListener(CommentMessageAdapter adapter, TaskLinkDto taskLink) {
		this.adapter = adapter;
		this.taskLink = taskLink;
	}

	/**
	 * The intent comes from the AppBasic singleton rather than the adapter's context, and the
	 * adapter's context must be a ServerRequestActivity for the cast.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent = AppBasic.getInstance().getJumpIntent(7);
		intent.putExtra("_id", taskLink.taskLinkId);
		((ServerRequestActivity) adapter.context).startActivity(intent);
	}
}
