/*
 * Plain BaseAdapter over a store list that fills each row with the store's name, distance in
 * metres, three rank icons and up to three feature icons. Rows reuse a view holder kept as the row
 * view's tag. Rank icons follow the level in groups of three, and feature icons fill their slots
 * in a fixed order.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.StoreDto;

class StoreSimpleAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * The adapter holds the caller's list itself, not a copy, and reads it on every getCount and
     * getView call.
     */
    public List<StoreDto> stores;

    static class StoreItemViewHolder {
        TextView title;
        ImageView logo, rank1, rank2, rank3, prop1, prop2, prop3;
        TextView location, distance;
    }

    public StoreSimpleAdapter(Context context, List<StoreDto> stores) {
        super();
        inflater = LayoutInflater.from(context);
        this.stores = stores;
    }

    public int getCount() {
        return stores.size();
    }

    /**
     * Returns the position itself, not the store; code that needs the StoreDto must index stores.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        StoreItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.store_listview_item, null);
            holder = new StoreItemViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.store_listview_item_logo);
            holder.title = (TextView) convertView.findViewById(R.id.store_listview_item_title);
            holder.rank1 = (ImageView) convertView.findViewById(R.id.store_listview_item_rank1);
            holder.rank2 = (ImageView) convertView.findViewById(R.id.store_listview_item_rank2);
            holder.rank3 = (ImageView) convertView.findViewById(R.id.store_listview_item_rank3);
            holder.prop1 = (ImageView) convertView.findViewById(R.id.store_listview_item_prop1);
            holder.prop2 = (ImageView) convertView.findViewById(R.id.store_listview_item_prop2);
            holder.prop3 = (ImageView) convertView.findViewById(R.id.store_listview_item_prop3);
            holder.location = (TextView) convertView.findViewById(R.id.store_listview_item_location);
            holder.distance = (TextView) convertView.findViewById(R.id.store_listview_item_distance);
            convertView.setTag(holder);
        } else {
            holder = (StoreItemViewHolder) convertView.getTag();
        }

        // A null entry leaves the row as it was, so a recycled row keeps the earlier store's
        // content.
        if (stores.get(position) != null) {
            StoreDto store = stores.get(position);
            holder.title.setText(store.name); // 标题
            // The distance is always shown in metres, with no km conversion.
            holder.distance.setText(String.valueOf(store.distance) + "m"); // 距离
            // 显示商店的等级图标
            int levelGroup = (store.level - 1) / 3;
            // Levels 1 to 3 use stars, 4 to 6 diamonds and 7 up crowns; (level - 1) % 3 sets how
            // many of the three icons are filled.
            int levelStars = (store.level - 1) % 3;

            int noBg = R.drawable.star_grey;
            int isBg = R.drawable.star;
            if (levelGroup <= 0) {
                isBg = R.drawable.star;
                noBg = R.drawable.star_grey;
            } else if (levelGroup == 1) {
                isBg = R.drawable.rank_diamond;
                noBg = R.drawable.rank_diamond_grey;
            } else if (levelGroup > 1) {
                isBg = R.drawable.rank_crown;
                noBg = R.drawable.rank_crown_grey;
            }

            // Icon k is filled when levelStars >= k, so levelStars 0 fills one icon and 2 fills
            // all three. Level 6 gives group 1 and levelStars 2, so three diamonds. Level 0 gives
            // levelStars -1, so all three are grey.
            int bg0 = levelStars >= 0 ? isBg : noBg;
            int bg1 = levelStars >= 1 ? isBg : noBg;
            int bg2 = levelStars >= 2 ? isBg : noBg;
            holder.rank1.setImageResource(bg0);
            holder.rank2.setImageResource(bg1);
            holder.rank3.setImageResource(bg2);

            // 显示商店属性图标信息
            int[] storeProperties = new int[3];
            // Slots fill in the order treasure, coupon, task, skipping zero counts; a store with
            // tasks only gets [task, 0, 0].
            int index = 0;

            if (store.treasureCount > 0) {
                storeProperties[index] = R.drawable.prop_treasure;
                index++;
            }

            if (store.couponCount > 0) {
                storeProperties[index] = R.drawable.prop_coupon;
                index++;
            }

            if (store.taskDefinitionCount > 0) {
                // index is not advanced after task, because it is the last type.
                storeProperties[index] = R.drawable.prop_task;
            }

            // A slot left at 0 is not passed to setImageResource; that view's image is cleared
            // instead.
            if (storeProperties[0] != 0)
                holder.prop1.setImageResource(storeProperties[0]);
            else
                holder.prop1.setImageDrawable(null);
            if (storeProperties[1] != 0)
                holder.prop2.setImageResource(storeProperties[1]);
            else
                holder.prop2.setImageDrawable(null);
            if (storeProperties[2] != 0)
                holder.prop3.setImageResource(storeProperties[2]);
            else
                holder.prop3.setImageDrawable(null);
        }
        return convertView;
    }

}
