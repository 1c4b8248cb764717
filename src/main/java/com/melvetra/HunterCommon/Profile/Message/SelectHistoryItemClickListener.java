/*
 * Item-click handler for the item selection screen. The tapped position indexes taskToolItems and
 * that entry is handed to returnItem, so list positions must match taskToolItems.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;
import android.widget.AdapterView;

class SelectHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ItemSelectListActivity activity;

    SelectHistoryItemClickListener(ItemSelectListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.returnItem(activity.taskToolItems.get(position));
    }
}
