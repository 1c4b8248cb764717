/*
 * Dialog button handler that cancels the dialog and then hands control to the scanner activity's
 * image scan handling.
 */
package cn.talvevia.talvevia.Scanner;

import android.content.DialogInterface;

class ImageScanListener implements DialogInterface.OnClickListener {
	final ScannerMainActivity activity;
	ImageScanListener(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.handleImageScan();
	}
}
