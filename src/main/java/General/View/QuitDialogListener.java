/*
 * Dialog click listener that calls AppExit.exit with the stored context, whichever button or
 * dialog triggered it.
 */
package General.View;

import android.content.Context;
import android.content.DialogInterface;

import General.util.AppExit;

class QuitDialogListener implements DialogInterface.OnClickListener
{

	private final Context context;

	QuitDialogListener(Context context)
	{
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which)
	{

		AppExit.exit(context);
	}
}
