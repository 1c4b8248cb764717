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
		// The text fills both share fields, and prepare runs before the share view is shown.
		activity.mShareBase.text = text;
		activity.mShareBase.content = text;
		activity.mShareBase.prepare();
		activity.mShare.show(activity.mShareBase, android.R.id.content);
	}
}
