/*
 * Dialog button listener that cancels the dialog for any button pressed.
 */
package com.melvetra.HunterCommon.util;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
