/*
 * Polls every 200 ms on the activity's handler, counting searchDelay down, and runs the search
 * once the delay drops below zero.
 */
package cn.talvevia.talvevia.Main;

class CountdownTask implements Runnable {

	final ExchangeItemWithTitle activity;

	CountdownTask(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A delay of zero still reposts, so a delay of 400 fires on the fourth run (400 to 200,
		// 200 to 0, 0 to -200, then the else branch), about 600 ms after the first run.
		if (activity.searchDelay >= 0) {
			activity.handler.postDelayed(this, 200);
			activity.searchDelay -= 200;
		} else {
			// Clears pending posts of searchRunnable from the handler, then searches; this task is
			// not reposted here, so polling stops.
			activity.handler.removeCallbacks(activity.searchRunnable);
			activity.onSearchTextChanged();
		}
	}

}
