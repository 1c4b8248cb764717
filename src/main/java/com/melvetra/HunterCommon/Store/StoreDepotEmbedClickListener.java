package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.view.View;

class StoreDepotEmbedClickListener implements android.view.View.OnClickListener {

	final StoreDepotActivity activity;

	StoreDepotEmbedClickListener(StoreDepotActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The broadcast carries the dig action and the embed category, with no extras.
		Intent intent = new Intent(StoreTreasureListActivity.ACTION_DIG);
		intent.addCategory(Intent.CATEGORY_EMBED);
		activity.sendBroadcast(intent);
	}

}
