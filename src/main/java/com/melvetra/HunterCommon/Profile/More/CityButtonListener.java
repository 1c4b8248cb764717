/*
 * Opens the full city list and finishes the city-change screen, so going back from the list does
 * not return to it.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.Intent;
import android.view.View;

class CityButtonListener implements View.OnClickListener {
	
	final MoreChangeActivity activity;
	
	CityButtonListener(MoreChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MoreCityActivity.class));
		activity.finish();
	}
}
