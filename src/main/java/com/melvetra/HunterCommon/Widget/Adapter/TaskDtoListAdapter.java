/*
 * Task list adapter over raw-typed TaskDto items. Every hook casts its Object argument to TaskDto,
 * so the list must hold only TaskDto. The award text is taskSpec.introduction, bound by the base
 * class.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

import th.ellazo.service2.dto.TaskDto;

/**
 * List adapter for TaskDto items.
 */
public class TaskDtoListAdapter extends AbstractTaskListAdapter implements AdapterView.OnItemSelectedListener {


	public TaskDtoListAdapter(Context context, List tasks, int contentType) {
		super(context.getApplicationContext(), tasks, contentType);
	}

	protected String getDescription(Object task) {
		return ((TaskDto) task).taskSpec.introduction;
	}

	/**
	 * getItemKey tolerates a null taskSpec; getDescription, getName and the flag methods do not.
	 */
	@Override
	protected String getItemKey(int position) {
		TaskDto dto = (TaskDto) this.getItem(position);
		return dto.taskSpec != null ? dto.taskSpec.iconForList : null;
	}

	/**
	 * Returns the TaskDto's own id, not taskSpec.id as PieAttrTaskAdapter does.
	 */
	protected String getId(Object item) {
		TaskDto task = (TaskDto) item;
		return task.id;
	}

	protected String getName(Object item) {
		TaskDto task = (TaskDto) item;
		return task.taskSpec.name;
	}

	@Override
	public int isDeletedAt(int position) {
		return 0;
	}

	public boolean isHot(Object item) {
		TaskDto task = (TaskDto) item;
		return task.taskSpec.isHot;
	}

	public boolean isLimitTime(Object item) {
		TaskDto task = (TaskDto) item;
		return task.taskSpec.isLimitTime;
	}

	
	@Override
	protected void bindItem(Object task, ItemViewHolder holder) {
		super.bindItem(task, holder);
		AwardViewHolder awardHolder = (AwardViewHolder) holder;

	}
}
