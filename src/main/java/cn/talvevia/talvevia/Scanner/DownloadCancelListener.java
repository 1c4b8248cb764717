/*
 * Dialog button handler that cancels the dialog, sets the activity's download status to 1, then
 * hides the download UI.
 */
package cn.talvevia.talvevia.Scanner;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	final ScannerMainActivity activity;
	DownloadCancelListener( ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.mDownloadingStatus = 1;
		activity.hideDownload();
	}
}
