/*
 * Click handler for the banner ad image. It reads the first ad's link from the activity's adBanner
 * when clicked, not when created, and opens it through Utility.openLink.
 */
package com.melvetra.HunterCommon.Game;

import android.view.View;

import com.melvetra.HunterCommon.util.Utility;

/**
 * Opens the first banner ad's link; a null or empty link does nothing.
 */
class AdClickListener implements View.OnClickListener {
	final GameMainInfoActivity activity;

	AdClickListener(GameMainInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String link = activity.adBanner.ads.get(0).link;
		if (!(link == null || link.equals("")))
			Utility.openLink(activity, link);
	}
}
