package com.melvetra.HunterCommon.Profile.More;

/**
 * Runnable that asks the activity for its first load.
 */
class InitialLoadRunnable implements Runnable {
	final MoreChangeActivity activity;

	InitialLoadRunnable(MoreChangeActivity moreChangeActivity) {
		activity = moreChangeActivity;
	}

	@Override
	public void run() {
		// Requests the first load only while no location has come in yet.
		if (activity.currentLocation == null)
			activity.putNewRequest(0, 0);
	}
}
