/*
 * While the round progress bar is running, each message whose what is 256 advances it by one step.
 * Once progress passes the limit, the handler stops the bar, restores the limit to the maximum,
 * and cancels and clears its timer.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.os.Handler;
import android.os.Message;

 class RoundProgressHandler extends Handler {
	final RoundProgressBar progressBar;

	 RoundProgressHandler(RoundProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 256) {
			if (progressBar.running) {
				progressBar.currentProgress += progressBar.progressStep;
				progressBar.setProgress((int) progressBar.currentProgress);
				if (progressBar.currentProgress > progressBar.progressLimit) {
					progressBar.running = false;
					progressBar.progressLimit = progressBar.maxProgress;
					if (progressBar.timer != null) {
						progressBar.timer.cancel();
						progressBar.timer = null;
					}
				}
			}
		}
	}
}
