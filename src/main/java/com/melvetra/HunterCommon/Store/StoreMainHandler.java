/*
 * Message handler for the store screen; it handles no message ids itself and passes every message
 * on to Handler.handleMessage.
 */
package com.melvetra.HunterCommon.Store;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Suppresses the lint warning about a Handler holding a reference to an activity.
 */
@SuppressLint("HandlerLeak") 
class StoreMainHandler extends Handler {
	final StoreMainActivity activity;
	
	StoreMainHandler(StoreMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
