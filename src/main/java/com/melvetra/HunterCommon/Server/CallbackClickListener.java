/*
 * Adapts an ErrorCallback to a plain dialog button listener. A click is passed on with fromUser
 * set to true when a callback was given, and the dialog is then cancelled.
 */
package com.melvetra.HunterCommon.Server;

import android.content.DialogInterface;

class CallbackClickListener implements DialogInterface.OnClickListener {

	private final ServerErrorHandler.ErrorCallback callback;

	CallbackClickListener(ServerErrorHandler.ErrorCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null callback is accepted; the dialog still closes.
		if (callback != null) {
			callback.onClick(dialog, which, true);
		}
		dialog.cancel();
	}
}
