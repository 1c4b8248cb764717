/*
 * Adapts TaskSpecDto lists to ItemListAdapter2. The untyped hooks cast each item to TaskSpecDto
 * and forward to typed helpers for id, name, hot flag and limited flag. Rows inflate
 * task_list_item, and the holder keeps only the award text view, which binding fills from
 * introduction.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.TaskSpecDto;

public class TaskListAdapter extends ItemListAdapter2 implements AdapterView.OnItemSelectedListener {

    @Override
    protected ItemViewHolder createHolder() {
        return new TaskListAdapter.ViewHolder();
    }

    @Override
    protected View createItemView() {
        return inflater.inflate(R.layout.task_list_item, null);
    }

    /**
     * Holds only the award text; initHolder stores nothing else.
     */
    static class ViewHolder extends ItemViewHolder {
        TextView award;
    }

    protected String getTaskId(TaskSpecDto item) {
        return item.id;
    }

    protected String getItemName(TaskSpecDto item) {
        return item.name;
    }

    @Override
    protected String getItemKey(int position) {
        TaskSpecDto t = (TaskSpecDto)getItem(position);
        return t.iconForList;
    }

    public boolean isHot(TaskSpecDto item) {
        return item.isHot;
    }

    public boolean isLimitTime(TaskSpecDto item) {
        return item.isLimitTime;
    }

    public TaskListAdapter(Context context, List items) {
        // The application context is passed up with an image size of 0.
        super(context.getApplicationContext(), items,0);
    }

    @Override
    protected int syncSnapshot() {
        return R.id.icon;
    }

    @Override
    protected int captureView() {
        return R.id.title;
    }

    @Override
    protected void initHolder(View v, ItemViewHolder holder) {
        // This does not call a base initHolder; only the award view is looked up.
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.award = (TextView)v.findViewById(R.id.award);
    }

    /**
     * When introduction is null the award text keeps whatever the view showed before.
     */
    protected void bindTask(final TaskSpecDto task, final ItemViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder)holder;

        if (task.introduction != null) {
            viewHolder.award.setText(task.introduction);
        }
    }

    @Override
    protected void bindItem(Object item, ItemViewHolder holder) {
        bindTask((TaskSpecDto)item, holder);
    }

    @Override
    protected String getId(Object item) {
        return getTaskId((TaskSpecDto)item);
    }

    @Override
    protected String getName(Object item) {
        return getItemName((TaskSpecDto)item);
    }

    /**
     * The untyped hot and limited hooks cast to TaskSpecDto and read the item's isHot and
     * isLimitTime flags.
     */
    @Override
    public boolean isHot(Object item) {
        return isHot((TaskSpecDto)item);
    }

    @Override
    public boolean isLimited(Object item) {
        return isLimitTime((TaskSpecDto)item);
    }

    @Override
    public int isDeletedAt(int index) {
        // Returns 0 for every index.
        return 0;
    }
}
