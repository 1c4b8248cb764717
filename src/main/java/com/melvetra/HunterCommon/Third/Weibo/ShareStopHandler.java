/*
 * On any message, this handler clears the service's busy flag and stops the service, ending a
 * share update.
 */
package com.melvetra.HunterCommon.Third.Weibo;

import android.os.Handler;
import android.os.Message;

class ShareStopHandler extends Handler {
	final PlayerUpdateShareService service;

	ShareStopHandler(PlayerUpdateShareService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {
		// Reset before stopping so the next start is accepted.
		service.ready = true;
		service.stopSelf();
	}
}
