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
		// Requests the first load only while no selection exists yet.
		if (activity.selection == null)
			activity.putNewRequest(0, 0);
	}
}
