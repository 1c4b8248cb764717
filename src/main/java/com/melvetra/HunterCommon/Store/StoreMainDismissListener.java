/*
 * Generic dialog button handler for the store screen that only dismisses its own dialog.
 */
package com.melvetra.HunterCommon.Store;

import android.content.DialogInterface;

class StoreMainDismissListener implements DialogInterface.OnClickListener {
	final StoreMainActivity activity;
	
	StoreMainDismissListener(StoreMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
