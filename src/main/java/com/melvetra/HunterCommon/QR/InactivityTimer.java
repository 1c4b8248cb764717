/*
 * Uses one main-looper Handler and one Runnable, so the activity cannot be finished twice: start
 * always removes the pending runnable before posting it again.
 */
package com.melvetra.HunterCommon.QR;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the activity when it has been shown for five minutes without start being called again:
 * start (re)arms the timer, stop disarms it. The scanner re-arms it on resume and on every
 * decode, and disarms it on pause and shutdown.
 */
public class InactivityTimer {

	/**
	 * 5 * 60 * 1000 = 300000 ms; the L suffix makes the product a long.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void stop() {
		handler.removeCallbacks(finisher);
	}

	/**
	 * onActivity, onResume, onPause and shutdown only map lifecycle events onto start and stop.
	 */
	public void onActivity() {
		start();
	}

	public void onResume() {
		start();
	}

	public void onPause() {
		stop();
	}

	public void shutdown() {
		stop();
	}
}
