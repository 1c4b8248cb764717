/*
 * Dialog button handler that cancels the dialog and restarts QR scanning on the scanner activity.
 */
package cn.talvevia.talvevia.Scanner;

import android.content.DialogInterface;

class RestartScanListener implements DialogInterface.OnClickListener {
	final ScannerMainActivity activity; 
	RestartScanListener( ScannerMainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.startQRScan();
	}
}
