/*
 * Forwards every tap on the clicked view to InfoMainActivity.showContentViews and keeps no state
 * apart from the activity reference.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

/**
 * A tap on the title shows the flashlight image and the tab radio group again; the next tab
 * change hides them.
 */
class TitleClickListener implements View.OnClickListener {
	final InfoMainActivity activity;

	TitleClickListener(InfoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showContentViews();
	}
}
