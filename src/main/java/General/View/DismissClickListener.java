/*
 * Dialog button listener that only dismisses the AlertDialogBuilder given at construction,
 * whichever dialog or button fired it.
 */
package General.View;

import android.content.DialogInterface;

import General.View.AlertDialog.AlertDialogBuilder;

class DismissClickListener implements DialogInterface.OnClickListener
{
	private final AlertDialogBuilder dialog;

	DismissClickListener(AlertDialogBuilder dialog)
	{
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogf, int arg1)
	{
		dialog.dismiss();
	}

}
