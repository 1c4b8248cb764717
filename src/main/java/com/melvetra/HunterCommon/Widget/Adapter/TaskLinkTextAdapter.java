/*
 * Text-only task list adapter over raw-typed items that it casts to TaskLinkDto, built on
 * ItemListAdapter2's holder hooks with the task_list_item layout and content type 0. Every
 * accessor and bindItem tolerate a missing taskSpec, returning null or false. createHolder returns
 * the TaskLinkTextViewHolder that initHolder and bindItem cast to.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.TaskLinkDto;

public class TaskLinkTextAdapter extends ItemListAdapter2 implements AdapterView.OnItemSelectedListener {

	static class TaskLinkTextViewHolder extends ItemViewHolder {
		TextView awardView;
	}

	public TaskLinkTextAdapter(Context context, List<TaskLinkDto> items) {
		super(context.getApplicationContext(), items, 0);
	}

	@Override
	protected String getItemKey(int position) {
		return ((TaskLinkDto) this.getItem(position)).taskSpec == null ? null : ((TaskLinkDto) this.getItem(position)).taskSpec.iconForList;
	}

	protected String getId(Object item) {
		TaskLinkDto task = (TaskLinkDto) item;
		return task.taskSpec == null ? null : task.taskSpec.id;
	}

	protected String getName(Object item) {
		TaskLinkDto task = (TaskLinkDto) item;
		return task.taskSpec == null ? null : task.taskSpec.name;
	}

	@Override
	public int isDeletedAt(int position) {
		return 0;
	}

	public boolean isHot(Object item) {
		TaskLinkDto task = (TaskLinkDto) item;
		return task.taskSpec == null ? false : task.taskSpec.isHot;
	}

	public boolean isLimitTime(Object item) {
		TaskLinkDto task = (TaskLinkDto) item;
		return task.taskSpec == null ? false : task.taskSpec.isLimitTime;
	}

	/**
	 * Returns a view id from the shared row layout: title here, and icon in syncSnapshot.
	 */
	@Override
	protected int captureView() {
		return R.id.title;
	}

	@Override
	protected int syncSnapshot() {
		return R.id.icon;
	}

	@Override
	protected ItemViewHolder createHolder() {
		return new TaskLinkTextViewHolder();
	}

	@Override
	protected View createItemView() {
		return inflater.inflate(R.layout.task_list_item, null);
	}

	@Override
	protected void initHolder(View convertView, ItemViewHolder holder) {
		((TaskLinkTextViewHolder) holder).awardView = (TextView) convertView.findViewById(R.id.award);
	}

	@Override
	protected void bindItem(Object item, ItemViewHolder holder) {
		TaskLinkDto dto = (TaskLinkDto) item;
		TaskLinkTextViewHolder textHolder = (TaskLinkTextViewHolder) holder;

		// Without a taskSpec or an introduction, the award view keeps whatever text a recycled row
		// held.
		if (dto.taskSpec == null || dto.taskSpec.introduction == null) {
			return;
		}
		textHolder.awardView.setText(dto.taskSpec.introduction);

	}

}
