/*
 * Finishes the city-change screen when its back button is clicked, which returns to the activity
 * below it.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.view.View;

class ChangeBackClickListener implements View.OnClickListener {
	
	final MoreChangeActivity activity;
	
	ChangeBackClickListener(MoreChangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
