/*
 * Dialog button handler that cancels the dialog and then starts the sign-in flow on the scanner
 * activity.
 */
package cn.talvevia.talvevia.Scanner;

import android.content.DialogInterface;

class SigninListener implements DialogInterface.OnClickListener {
	final ScannerMainActivity activity;
	SigninListener(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.startSignin();
	}
}
