/*
 * Dialog button handler that ends the activity reached through the owning init task's outer field,
 * whichever button was pressed.
 */
package cn.talvevia.talvevia.ImageTargets;

import android.content.DialogInterface;

// Finishes the ImageTargets activity.
class FinishOnClickListener implements DialogInterface.OnClickListener
{
	final ImageTargets.QcarInitTask owner;

	FinishOnClickListener(ImageTargets.QcarInitTask o)
	{
		owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		owner.outer.finish();
	}
}
