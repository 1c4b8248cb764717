/*
 * Closes the MoreInfoAcitivity it was built with by calling finish() when the view is clicked.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final MoreInfoAcitivity activity;

	FinishClickListener(MoreInfoAcitivity moreInfoAcitivity) {
		activity = moreInfoAcitivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
