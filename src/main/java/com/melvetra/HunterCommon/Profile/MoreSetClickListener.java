/*
 * Starts MoreActivity when the clicked view is tapped; the held InfoMainActivity is both the
 * Intent's context and the activity that launches it.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.More.MoreActivity;

/**
 * Opens the settings screen, MoreActivity.
 */
class MoreSetClickListener implements View.OnClickListener {
	final InfoMainActivity activity;

	MoreSetClickListener(InfoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MoreActivity.class);
		activity.startActivity(intent);
	}
}
