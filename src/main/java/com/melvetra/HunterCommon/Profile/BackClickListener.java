/*
 * Click handler that finishes the InfoMainActivity given to its constructor.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final InfoMainActivity activity;

	BackClickListener(InfoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes InfoMainActivity with its tabs.
		activity.finish();
	}
}
