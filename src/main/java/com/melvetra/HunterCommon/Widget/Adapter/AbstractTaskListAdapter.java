/*
 * Row adapter for task lists built on ItemListAdapter2's holder hooks. createHolder supplies an
 * AwardViewHolder, initHolder fills its award field from the inflated task_list_item row, and
 * bindItem writes the subclass's getDescription text there.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

/**
 * Base list adapter for task items that shows a description in the award field.
 */
public abstract class AbstractTaskListAdapter<T> extends ItemListAdapter2<T> implements AdapterView.OnItemSelectedListener {

	public static class AwardViewHolder extends ItemViewHolder {
		public TextView award;
	}

	/**
	 * The base receives the application context, so the adapter keeps no reference to the caller's
	 * context.
	 */
	public AbstractTaskListAdapter(Context context, List<T> tasks, int contentType) {
		super(context.getApplicationContext(), tasks, contentType);
	}

	protected abstract String getDescription(T task);

	@Override
	protected int syncSnapshot() {
		return R.id.icon;
	};

	@Override
	protected int captureView() {
		return R.id.title;
	};

	@Override
	protected ItemViewHolder createHolder() {
		return new AwardViewHolder();
	}

	@Override
	protected View createItemView() {
		return inflater.inflate(R.layout.task_list_item, null);
	}

	/**
	 * The cast requires createHolder, including any override, to return an AwardViewHolder or a
	 * subclass of it.
	 */
	@Override
	protected void initHolder(View convertView, ItemViewHolder holder) {
		((AwardViewHolder) holder).award = (TextView) convertView.findViewById(R.id.award);
	}

	@Override
	protected void bindItem(T task, ItemViewHolder holder) {
		((AwardViewHolder) holder).award.setText(getDescription(task));
	}
}
