/*
 * Closes the confirm dialog, then calls putNewRequest with 3, the id that MoreActivity.onRequest
 * handles by clearing the app cache.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	
	final MoreActivity activity;
	
	ClearCacheConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.putNewRequest(0, 3);
	}
}
