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
		// The friends list has no header row: the long-click position is the item index.
		activity.showDeleteDialog(activity.getItems().get(position).id);
		return true;
	}
}
