/*
 * Callback given to ensureLocation by TVSigninActivity.initFooter; onLocationReady simply calls
 * initFooter again on that activity.
 */
package com.melvetra.HunterCommon.TV;

import com.melvetra.HunterCommon.Widget.Activity.SigninListActivity;

class TVSigninListener implements SigninListActivity.LocationReadyCallback {

	final TVSigninActivity activity;

	TVSigninListener(TVSigninActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLocationReady() {
        activity.initFooter();
		
	}

	
	
}
