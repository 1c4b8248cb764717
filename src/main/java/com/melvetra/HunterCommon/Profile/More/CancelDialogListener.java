/*
 * Cancels the dialog it is clicked in. MoreActivity passes it as the cancel action of the upgrade
 * dialog.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final MoreActivity activity;
	
	CancelDialogListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
