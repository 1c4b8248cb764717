package com.melvetra.HunterCommon.Profile.Friends;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FriendsActivity activity;
	
	ItemLongClickListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The long-click position is one past the item index, so position 1 selects the first
		// item.
		activity.showDeleteDialog(activity.getItems().get(position -1 ).id);
		return true;
	}
}
