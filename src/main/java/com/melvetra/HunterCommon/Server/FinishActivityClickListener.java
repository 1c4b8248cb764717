/*
 * ErrorCallback that cancels the dialog and then finishes the activity that
 * ServerErrorHandler.handleApiError stored last.
 */
package com.melvetra.HunterCommon.Server;

import android.content.DialogInterface;

class FinishActivityClickListener implements ServerErrorHandler.ErrorCallback {

	@Override
	public void onClick(DialogInterface dialog, int which, boolean fromUser) {
		dialog.cancel();
		ServerErrorHandler.currentActivity.finish();
	}

}
