/*
 * List selection handler that stores the chosen index, looks up its host:port entry in
 * serverChoices and applies it to ApiConfig immediately, without saving preferences or starting
 * login. Each entry must contain a colon and a numeric port, or this throws.
 */
package cn.talvevia.talvevia;

import android.content.DialogInterface;

import th.ellazo.ApiConfig;

class ProxyChoiceListener implements DialogInterface.OnClickListener {
	final SplashScreenActivity activity;
	
	ProxyChoiceListener(SplashScreenActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedServer = which;
		activity.proxyAddress = activity.serverChoices.get(activity.selectedServer);
		String[] parts = activity.proxyAddress.split(":");
		ApiConfig.host = parts[0];
		ApiConfig.port = Integer.valueOf(parts[1]);
	}
}
