/*
 * Dialog button handler that cancels the dialog it was invoked from, whichever button was pressed.
 */
package cn.talvevia.talvevia.ImageTargets;

import android.content.DialogInterface;

// Cancels the dialog.
class CancelOnClickListener implements DialogInterface.OnClickListener
{
	final ImageTargets.TrackerLoadTask owner;

	CancelOnClickListener(ImageTargets.TrackerLoadTask o)
	{
		owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// Cancel rather than dismiss, so any cancel listener on the dialog also fires before it
		// closes.
		dialog.cancel();
	}
}
