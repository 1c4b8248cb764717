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
		// The broadcast carries only the embed category, with no action or extras.
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_EMBED);
		activity.sendBroadcast(intent);
	}

}
