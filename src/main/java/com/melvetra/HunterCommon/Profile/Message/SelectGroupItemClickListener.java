/*
 * Item-click handler for the item selection screen. The tapped position indexes treasureItems and
 * that entry is handed to returnItem, so list positions must match treasureItems.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;
import android.widget.AdapterView;

class SelectGroupItemClickListener implements AdapterView.OnItemClickListener {
    final ItemSelectListActivity activity;

    SelectGroupItemClickListener(ItemSelectListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.returnItem(activity.treasureItems.get(position));
    }
}
