/*
 * Cancels the dialog whose button was pressed, which also triggers that dialog's cancel listener
 * if one is set.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener{
	final PhotoItemClickListener owner; 
	DialogCancelListener(PhotoItemClickListener $){ owner = $; }
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
