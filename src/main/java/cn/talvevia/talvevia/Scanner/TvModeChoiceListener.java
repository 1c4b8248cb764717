/*
 * Dialog button handler that cancels the dialog and starts TV or QR scanning, depending on the
 * activity's current mode. In both cases it then starts the TV countdown.
 */
package cn.talvevia.talvevia.Scanner;

import android.content.DialogInterface;

class TvModeChoiceListener implements DialogInterface.OnClickListener {
	final ScannerMainActivity activity;
	TvModeChoiceListener(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		
		if(activity.isTVScannMode())
			activity.startTVScan();
		else
			activity.startQRScan();
		activity.startTvCountDown();
	}
}
