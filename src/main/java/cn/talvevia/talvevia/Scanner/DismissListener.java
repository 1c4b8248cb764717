/*
 * Dialog button handler that only cancels its dialog, so scanning state on the activity is left as
 * it was.
 */
package cn.talvevia.talvevia.Scanner;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final ScannerMainActivity activity;
	DismissListener( ScannerMainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
