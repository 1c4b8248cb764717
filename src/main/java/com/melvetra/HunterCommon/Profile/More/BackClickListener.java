/*
 * Finishes the settings screen when clicked. MoreActivity.initLeftButton attaches it to the left
 * title button.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final MoreActivity activity;
	
	BackClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
