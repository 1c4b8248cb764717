/*
 * Click handler that opens a link fixed at construction through Utility.openLink, with the
 * activity as the context.
 */
package com.melvetra.HunterCommon.Game;

import android.view.View;

import com.melvetra.HunterCommon.util.Utility;

/**
 * Opens a news item's link.
 */
class LinkClickListener implements View.OnClickListener {
	final GameMainInfoActivity activity;
	private final String link;

	LinkClickListener(GameMainInfoActivity activity, String link) {
		super();
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		Utility.openLink(activity, link);
	}
}
