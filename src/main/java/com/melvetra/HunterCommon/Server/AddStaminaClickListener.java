/*
 * Dialog button handler. It opens main tab 3 on the activity that
 * ServerErrorHandler.handleApiError stored last, then cancels the dialog.
 */
package com.melvetra.HunterCommon.Server;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.MainTabs;

class AddStaminaClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainTabs.openTab(ServerErrorHandler.currentActivity, 3);
		dialog.cancel();
	}
}
