package com.melvetra.HunterCommon.Profile.More;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final MoreChangeActivity activity;

	ConfirmClickListener(MoreChangeActivity moreChangeActivity) {
		activity = moreChangeActivity;
	}

	@Override
	public void onClick(View arg0) {

		// The current selection is copied to confirmedSelection before the request goes out.
		activity.confirmedSelection = activity.selection;
		activity.putNewRequest(0, 1);
	}
}
