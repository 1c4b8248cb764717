/*
 * Dialog button handler that cancels the dialog, stores the given text on the activity's shared
 * share data, then opens the share panel over the content root view.
 */
package cn.talvevia.talvevia.Scanner;

import android.content.DialogInterface;

class ShareDialogListener implements DialogInterface.OnClickListener {
	final ScannerMainActivity activity;
	
	private final String text;
	ShareDialogListener(ScannerMainActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.mShareBase.text = text;
		activity.mShare.showSharePanel(activity.mShareBase, android.R.id.content);
	}
}
