/*
 * Lists item conditions with their expected count and, when showActual is set, the actual count
 * and a reached icon. It plugs into ItemListAdapter2: id and name come from itemSpec, syncSnapshot
 * and captureView return the icon and title view ids, and rows inflate progress_list_item.
 * showActual is set in the constructor, and both initHolder and bindItem branch on it, so the
 * actual-count views are only looked up and bound when it is true.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.ConditionsDto;

public class ProgressListAdapter extends ItemListAdapter2<ConditionsDto.ItemConditionDto> {

    /**
     * actualNum and statusIcon stay null when showActual is false, because initHolder hides those
     * views instead of storing them.
     */
    protected static class ViewHolder extends ItemViewHolder {
        public TextView expectedNum;
        public TextView actualNum;
        public View statusIcon;
    }
/**
 * Chosen per adapter through the constructor; initHolder and bindItem both branch on it.
 */
boolean showActual = false;
    public ProgressListAdapter(Context context, List<ConditionsDto.ItemConditionDto> items, int imageSize,boolean showactual) {
        // The application context is passed up, not the context given.
        super(context.getApplicationContext(), items, imageSize);
        showActual = showactual;
    }

    @Override
    protected String getId(ConditionsDto.ItemConditionDto item) {
        return item.itemSpec.id;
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
    protected String getName(ConditionsDto.ItemConditionDto item) {
        return item.itemSpec.name;
    }

    @Override
    protected String getItemKey(int position) {
        return getItem(position).itemSpec.iconForList;
    }

    @Override
    protected ItemViewHolder createHolder() {
        return new ViewHolder();
    }

    @Override
    protected void initHolder(View v, ItemViewHolder holder) {
        // Unlike ItemListAdapter, this does not call super.initHolder; only these holder fields
        // are filled.
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.expectedNum = (TextView)v.findViewById(R.id.expected_num);
        if (!showActual) {
            v.findViewById(R.id.actual_num).setVisibility(View.GONE);
            v.findViewById(R.id.status).setVisibility(View.GONE);
            v.findViewById(R.id.splitter).setVisibility(View.GONE);
        } else {
            viewHolder.actualNum = (TextView)v.findViewById(R.id.actual_num);
            viewHolder.statusIcon = v.findViewById(R.id.status);
        }
        // Both counts are made bold whether or not the actual count is shown, since the hidden
        // view still exists in the layout.
        Utility.makeTextBold((TextView)v.findViewById(R.id.expected_num));
        Utility.makeTextBold((TextView)v.findViewById(R.id.actual_num));
    }
    @Override
    protected void bindItem(ConditionsDto.ItemConditionDto item, ItemViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.expectedNum.setText(String.valueOf(item.expected));
        // When showActual is false nothing but the expected count is bound, matching the views
        // hidden in initHolder.
        if (showActual) {
            viewHolder.actualNum.setText(String.valueOf(item.actual));
            if (item.reached) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusIcon.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected View createItemView() {
        return inflater.inflate(R.layout.progress_list_item, null);
    }

    /**
     * Maps the item type to a code: "TaskTool" gives 8, "Treasure" 9, "Coupon" 10, and any other
     * type 0. itemType must be non-null for equals.
     */
    @Override
    public int isDeletedAt(int index) {
        ConditionsDto.ItemConditionDto con = getItem(index);
        String type = con.itemSpec.itemType;
        if (type.equals("TaskTool")) {
            return 8;
        } else if (type.equals("Treasure")) {
            return 9;
        } else if (type.equals("Coupon")) {
            return 10;
        }
        return 0;
    }
}
