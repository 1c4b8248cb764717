/*
 * Maps a long-pressed list row to an item in the activity's items and opens the delete dialog for
 * that item's id.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;
import android.widget.AdapterView;

import th.ellazo.service2.dto.ItemDto;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BagMainActivity activity;

    ItemLongClickListener(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Rows come before the items in the list: one always, and a second when the in-list search
        // view has height. So position 3 with the search view visible selects items index 1.
        position = position - 1;
        if (activity.getSearchViewInListViewHeight() > 0) {
            position = position - 1;
        }
        activity.showDeleteDialog(activity.getItems().get(position).id);
        return true;
    }
}
