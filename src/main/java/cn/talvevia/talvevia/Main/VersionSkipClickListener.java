/*
 * Skip button of the upgrade dialog. It closes the dialog and saves the skipped version string in
 * PopupDialog2.rememberKey and through AppPrefs. MainHNBasic checks that string before showing the
 * dialog again.
 */
package cn.talvevia.talvevia.Main;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.util.AppPrefs;

class VersionSkipClickListener implements DialogInterface.OnClickListener
{
	final MainHNBasic activity;
	private final String version;

	VersionSkipClickListener(MainHNBasic activity, String version)
	{
		this.activity = activity;
		this.version = version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();

		PopupDialog2.rememberKey = version;
		AppPrefs.setUpgradeAgainFlag(activity, version);
	}
}
