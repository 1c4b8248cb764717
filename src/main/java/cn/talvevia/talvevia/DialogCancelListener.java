/*
 * Dialog button handler for the splash activity that closes the dialog and then starts the login
 * request, so dismissing still proceeds to login.
 */
package cn.talvevia.talvevia;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final SplashScreenActivity activity;
	
	DialogCancelListener(SplashScreenActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		activity.startLoginRequest();
	}
}
