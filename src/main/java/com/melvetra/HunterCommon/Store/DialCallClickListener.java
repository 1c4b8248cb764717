/*
 * Dialog button handler that closes the dialog and starts a phone call to the store shown by the
 * owning info screen.
 */
package com.melvetra.HunterCommon.Store;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialCallClickListener implements DialogInterface.OnClickListener {
	final StoreInfoCallClickListener infoView;

	DialCallClickListener(StoreInfoCallClickListener infoView) {
		this.infoView = infoView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The number dialed is the store's tel from its fourth character on, so tel needs at least
		// three characters.
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel://" + infoView.activity.store.tel.substring(3, infoView.activity.store.tel.length())));
		infoView.activity.startActivity(intent);
	}
}
