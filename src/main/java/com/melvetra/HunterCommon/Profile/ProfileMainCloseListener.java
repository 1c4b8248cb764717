/*
 * Click handler that closes the profile screen by finishing the host activity.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class ProfileMainCloseListener implements View.OnClickListener {
	final ProfileMain hostActivity;

	ProfileMainCloseListener(ProfileMain hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {
		hostActivity.finish();
	}
}
