/*
 * Click handler for the ad's close button. It hides both ad views and drops the ad entries the
 * activity's adBanner holds.
 */
package com.melvetra.HunterCommon.Game;

import android.view.View;

/**
 * Hides the banner ad and its close button and empties the ad list.
 */
class AdCloseListener implements View.OnClickListener {
	final GameMainInfoActivity activity;

	AdCloseListener(GameMainInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.adImageView.setVisibility(View.GONE);
		activity.adCloseView.setVisibility(View.GONE);
		activity.adBanner.ads.clear();
	}
}
