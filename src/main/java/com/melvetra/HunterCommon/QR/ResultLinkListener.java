/*
 * Holds the launching activity and builds dialog listeners on demand; each listener dismisses its
 * dialog, when one is given, and then starts its intent.
 */
package com.melvetra.HunterCommon.QR;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import th.ellazo.service2.dto.CodeResultDto;

/**
 * OK on a scan result that carries a link: the link's screen is opened.
 */
class ResultLinkListener {
	private final CodeResultDto result;
	private final Activity activity;

	ResultLinkListener(CodeResultDto result, Activity activity) {
		this.result = result;
		this.activity = activity;
	}

	/**
	 * The intent is captured per listener, so one instance can build listeners for different
	 * targets.
	 */
	DialogInterface.OnClickListener createListener(final Intent intent) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null)
					dialog.dismiss();
				activity.startActivity(intent);
			}
		};
	}
}
