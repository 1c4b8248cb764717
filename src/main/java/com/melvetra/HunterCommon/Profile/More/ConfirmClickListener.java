package com.melvetra.HunterCommon.Profile.More;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final MoreChangeActivity activity;

	ConfirmClickListener(MoreChangeActivity moreChangeActivity) {
		activity = moreChangeActivity;
	}

	@Override
	public void onClick(View arg0) {

		// The located city becomes the chosen city before the request goes out.
		activity.selectedCity = activity.currentLocation;
		activity.putNewRequest(0, 1);
	}
}
