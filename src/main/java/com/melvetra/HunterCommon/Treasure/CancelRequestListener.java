/*
 * Dialog button handler that cancels the dialog and then asks the owning TreasureInfoActivity to
 * put a new request with arguments 0 and 3.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;

class CancelRequestListener implements DialogInterface.OnClickListener{

	final TreasureInfoActivity activity;

	CancelRequestListener(TreasureInfoActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		activity.putNewRequest(0, 3);

	}

}
