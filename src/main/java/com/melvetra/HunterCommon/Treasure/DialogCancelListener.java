/*
 * Dialog button handler that only cancels the dialog it belongs to and does nothing else.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener{

	final TreasureInfoActivity activity;

	DialogCancelListener(TreasureInfoActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

    }

}
