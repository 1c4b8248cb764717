/*
 * Item-click handler for the item selection screen. The tapped position indexes couponItems and
 * that entry is handed to returnItem, so list positions must match couponItems.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;
import android.widget.AdapterView;

class SelectFriendItemClickListener implements AdapterView.OnItemClickListener {
    final ItemSelectListActivity activity;

    SelectFriendItemClickListener(ItemSelectListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.returnItem(activity.couponItems.get(position));
    }
}
