/*
 * Fills each row of the store list with the store's name, distance, rank icons, up to three
 * feature icons and its tags joined by slashes. Rows reuse a view holder kept as the row view's
 * tag. isDeletedAt turns a store level into the drawable ids for the three rank icons. getItemKey
 * gives the base adapter the store's iconForList value for each position.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.StoreDto;

class StoreListAdapter extends AnimatedListAdapter<StoreDto> implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "StoreListAdapter";

    /**
     * Caches the row's child views so a recycled row skips findViewById; it is stored as the row's
     * tag.
     */
    static class StoreListViewHolder {
        TextView title;
        ImageView rank1, rank2, rank3, prop1, prop2, prop3;
        TextView location, distance;
    }

    public StoreListAdapter(Context context, List<StoreDto> stores) {
        super(context, stores);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.store_listview_item, null);
            holder = new StoreListViewHolder();
            convertView.findViewById(R.id.left).setVisibility(View.GONE);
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
            holder = (StoreListViewHolder) convertView.getTag();
        }

        // A null item leaves the row untouched, so a recycled row keeps the previous store's
        // content.
        if (this.getItem(position) != null) {
            StoreDto store = this.getItem(position);
            holder.title.setText(store.name); // 标题

            // A null distance hides the field; it is made visible again for rows that have one,
            // because rows are reused.
            if (store.distance == null) {
                holder.distance.setVisibility(View.GONE);
            } else {
                holder.distance.setVisibility(View.VISIBLE);
                // Under 1000 the value is shown in metres, e.g. 850 gives "850m".
                if (store.distance < 1000)
                    holder.distance.setText(String.valueOf(store.distance) + "m"); // 距离
                else {
                    // From 1000 up the value is shown in km, cut to four characters rather than
                    // rounded: 1234 gives "1.234", cut to "1.23Km"; 12345 gives "12.3Km"; 1000
                    // gives "1.0Km".
                    String s = Float.toString(((float) store.distance) / 1000);
                    if (s.length() > 4) {
                        s = s.substring(0, 4);
                    }
                    holder.distance.setText(s + "Km");
                }
            }

            // 显示商店的等级图标
            ArrayList<Integer> rankList = isDeletedAt(store.level);
            // The list holds four entries for levels 1 and up; only the first three are shown.
            holder.rank1.setImageResource(rankList.get(0));
            holder.rank2.setImageResource(rankList.get(1));
            holder.rank3.setImageResource(rankList.get(2));

            // 显示商店属性图标信息
            int[] storeProperties = new int[3];
            // Slots fill in the order treasure, coupon, task, skipping any type with a zero count.
            // A store with coupons and tasks only gives [coupon, task, 0]. Slots left unfilled
            // stay 0 and are passed to setImageResource as they are.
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
                // index is not advanced after the last type, since no slot follows it.
                storeProperties[index] = R.drawable.prop_task;
            }

            holder.prop1.setImageResource(storeProperties[0]);
            holder.prop2.setImageResource(storeProperties[1]);
            holder.prop3.setImageResource(storeProperties[2]);

            // Tags are joined with "/", so ["a","b","c"] gives "a/b/c". The list must be an
            // ArrayList for the cast. With no tags, the location text is cleared.
            if (store.tags != null && store.tags.size() > 0) {
                ArrayList<String> list = (ArrayList<String>) store.tags;

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i));
                    if (i + 1 < list.size())
                        sb.append("/");
                }

                holder.location.setText(sb.toString());
            } else
                holder.location.setText("");
        }
        return convertView;
    }

    /**
     * Maps a level to rank drawable ids. Each group of three levels picks an icon set: stars for
     * levels 1 to 3, diamonds for 4 to 6 and crowns from 7 up. (level - 1) % 3 + 1 icons are
     * filled. Level 5 gives group 1 and levelStars 1, so [diamond, diamond, grey, grey]. Level 0
     * gives levelStars -1, so four grey icons and none filled.
     */
    public static ArrayList<Integer> isDeletedAt(int level) {

        ArrayList<Integer> rankList = new ArrayList<Integer>(3);

        int levelGroup = (level - 1) / 3;
        int levelStars = (level - 1) % 3;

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

        // Runs levelStars + 1 times, adding one filled icon per level inside the group.
        for (int i = -1; i < levelStars; i++) {
            rankList.add(isBg);
        }

        // Runs 3 - levelStars times, adding the grey icons after the filled ones.
        for (int i = levelStars; i < 3; i++) {
            rankList.add(noBg);
        }

        return rankList;
    }

    @Override
    protected String getItemKey(int item) {
        return this.getItem(item).iconForList;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
