/*
 * Counts down FriendsActivity.countdown in 200 ms ticks and then runs initFooter once.
 */
package com.melvetra.HunterCommon.Profile.Friends;

class CountdownRunnable implements Runnable{
	final FriendsActivity activity;
	
	CountdownRunnable(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// From 1000 it reposts at 1000, 800, 600, 400, 200 and 0, so initFooter runs about 1200 ms
		// after the first run.
		if (activity.countdown >= 0) {
			activity.handler.postDelayed(this, 200);
			activity.countdown -= 200;
		} else {
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.initFooter();
		}
	}
}
