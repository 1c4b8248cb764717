/*
 * Closes the album picker on click with a custom exit animation.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.view.View;

import com.melvetra.HunterCommon.R;

class CloseAnimClickListener implements View.OnClickListener {
	final SelectFromPhotoAlbumActivity activity;
	CloseAnimClickListener(SelectFromPhotoAlbumActivity $) {activity = $;}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		// Called after finish() so it replaces this activity's closing transition.
		activity.overridePendingTransition(0, R.anim.hide_from_top_bottom);
	}
}
