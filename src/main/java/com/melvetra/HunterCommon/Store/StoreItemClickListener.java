/*
 * Opens the detail screen for a store tapped in the store list, passing its id and view URI.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.AppBasic;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
	final StoreMainActivity activity;

	StoreItemClickListener(StoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = AppBasic.getInstance().getJumpIntent(2);
		// Position indexes storeData.getStores(), the list-mode collection, so the list view must
		// be backed by that collection in the same order.
		intent.putExtra("_id", activity.storeData.getStores().get(position).id);
		intent.putExtra("_guild_url", activity.storeData.getStores().get(position).viewUri);
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the target
		// in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
