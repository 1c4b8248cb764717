/*
 * Adapts ItemDto lists to the TreasureAdapter base. The Object-typed hooks cast to ItemDto and
 * forward to typed helpers. The holder adds limit, overlap and unit views after the base setup,
 * and bindItem sets them after the base binding. isDeletedAt always returns 0.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.ItemDto;

public class ItemListAdapter extends TreasureAdapter implements AdapterView.OnItemSelectedListener {

    /**
     * Extends the base holder with views only this row layout has; initHolder fills them.
     */
    public static class ViewHolder extends TreasureHolder {
        public ImageView limitIcon;
        public ImageView overlapIcon;
        public TextView unitText;
    }

    @Override
    protected String getId(Object item) {
        return getItemDtoId((ItemDto)item);
    }

    @Override
    protected void bindItem(Object item, ItemViewHolder holder) {
        bindItem((ItemDto)item, holder);
    }

    @Override
    protected String getName(Object item) {
        return getItemName((ItemDto)item);
    }

    @Override
    protected int getItemType(Object item) {
        // The type hook returns the item's count field, not a type code.
        return getItemCount((ItemDto)item);
    }

    public ItemListAdapter(Context context, List items, int imageSize) {
        super(context, items, imageSize);
    }

    @Override
    protected ItemViewHolder createHolder() {
        return new ItemListAdapter.ViewHolder();
    }

    protected String getItemDtoId(ItemDto item) {
        return item.id;
    }

    protected String getItemName(ItemDto item) {
        return item.name;
    }

    protected int getItemCount(ItemDto item) {
        return item.count;
    }

    /**
     * The list icon URI serves as the row key.
     */
    @Override
    protected String getItemKey(int position) {
        ItemDto t = (ItemDto)getItem(position);
        return t.iconForList;
    }

    @Override
    public int isDeletedAt(int index) {
        return 0;
    }

    @Override
    protected void initHolder(View v, ItemViewHolder holder) {
        // The base setup runs first, so its holder fields are filled before the extra views are
        // looked up.
        super.initHolder(v, holder);
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.limitIcon = (ImageView)v.findViewById(R.id.limit);
        viewHolder.overlapIcon = (ImageView)v.findViewById(R.id.icon_overlap);
        viewHolder.unitText = (TextView)v.findViewById(R.id.unit);
    }

    /**
     * Shows the limit icon for member items and picks the coupon or treasure unit string. The
     * overlap icon ends up hidden in both branches. itemType must be non-null for compareTo.
     */
    protected void bindItem(final ItemDto item, final ItemViewHolder holder) {
        super.bindItem(item, holder);

        ViewHolder viewHolder = (ViewHolder)holder;
        if (item.isMember) {
            viewHolder.limitIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.limitIcon.setVisibility(View.GONE);
        }

        if (item.itemType.compareTo("Coupon") == 0) {
            viewHolder.unitText.setText(R.string.copoun_unit);
            viewHolder.overlapIcon.setVisibility(View.GONE);
        } else {
            viewHolder.unitText.setText(R.string.treasure_unit);
            viewHolder.overlapIcon.setVisibility(View.GONE);
        }
    }
}
