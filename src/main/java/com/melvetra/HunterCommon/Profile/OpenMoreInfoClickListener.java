/*
 * Click handler on the registration screen that opens the more-info activity with type 1. The
 * third-party registration screen sends the same extra for its agreement link.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.More.MoreInfoAcitivity;

class OpenMoreInfoClickListener implements View.OnClickListener {
	final RegistActivity hostActivity;

	OpenMoreInfoClickListener(RegistActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(hostActivity, MoreInfoAcitivity.class);
		intent.putExtra("_type", 1);
		hostActivity.startActivity(intent);

	}
}
