/*
 * Dialog button handler that calls the activity's onResume directly, so its resume work runs
 * again, and then cancels the dialog.
 */
package cn.talvevia.talvevia.Main;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;
	
	DialogCancelListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mainActivity.onResume();
		dialog.cancel();
	}
}
