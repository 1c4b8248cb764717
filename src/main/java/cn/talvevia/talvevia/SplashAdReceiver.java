/*
 * Handles the splash ad broadcast. If the activity still has a splash view, it binds the image at
 * ads_url into that view; a missing or empty URL is ignored.
 */
package cn.talvevia.talvevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class SplashAdReceiver extends BroadcastReceiver {
	final SplashScreenActivity activity;
	
	SplashAdReceiver(SplashScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.splashView != null) {
			String adsUrl = intent.getStringExtra("ads_url");
			if (!TextUtils.isEmpty(adsUrl)) {
				activity.bindImage(activity.splashView, adsUrl);
			}
		}
	}
}
