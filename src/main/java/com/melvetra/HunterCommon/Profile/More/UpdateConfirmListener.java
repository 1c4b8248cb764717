/*
 * Closes the upgrade dialog and starts downloading from versionDto.newVersionUrl; MoreActivity
 * shows this dialog only after versionDto has been set.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.util.Utility;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	final MoreActivity activity;
	
	UpdateConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Utility.startUpgradeDownload(activity, activity.versionDto.newVersionUrl);
	}
}
