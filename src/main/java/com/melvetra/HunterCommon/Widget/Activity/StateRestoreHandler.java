/*
 * Built with Handler's no-argument constructor, so it runs posted work on the looper of the thread
 * that created it.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.os.Handler;

/**
 * Runs the restoring of a reported item state on the list screen's thread.
 */
class StateRestoreHandler extends Handler {
	final RequestAbsListActivity<?> activity;

	StateRestoreHandler(RequestAbsListActivity<?> activity) {
		this.activity = activity;
	}
}
