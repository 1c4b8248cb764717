/*
 * Upgrade button of the dialog. It closes the dialog and starts the download from versionInfo's
 * URL, which onRequestEnd sets before showing the dialog.
 */
package cn.talvevia.talvevia.Main;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.util.Utility;

class VersionUpdateClickListener implements DialogInterface.OnClickListener
{
	final MainHNBasic activity;

	VersionUpdateClickListener(MainHNBasic activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		Utility.startUpgradeDownload(activity, activity.versionInfo.newVersionUrl);
	}
}
