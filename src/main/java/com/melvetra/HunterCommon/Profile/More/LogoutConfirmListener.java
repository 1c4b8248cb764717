/*
 * After the logout is confirmed, closes the dialog and calls putNewRequest with 1, the id
 * MoreActivity handles as REQUEST_LOGOUT.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	
	final LoginClickListener loginClickListener;
	
	LogoutConfirmListener(LoginClickListener loginClickListener) {
		this.loginClickListener = loginClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel(); 
		loginClickListener.activity.putNewRequest(0, 1);
	}
}
