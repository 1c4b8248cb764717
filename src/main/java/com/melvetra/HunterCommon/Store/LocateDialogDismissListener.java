/*
 * OK button handler for the waiting-for-location dialog; it only dismisses the dialog and leaves
 * location updates running.
 */
package com.melvetra.HunterCommon.Store;

import android.content.DialogInterface;

class LocateDialogDismissListener implements DialogInterface.OnClickListener {
	final LocateClickListener listener;
	
	LocateDialogDismissListener(LocateClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
