/*
 * Reads the text from an EditText when a dialog button is clicked. Non-empty text goes to the
 * InputCallback, and empty text shows a short toast instead.
 */
package General.View;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.general.lib.R;

import General.View.AlertDialog.AlertDialogBuilder;


class ConfirmClickListener implements DialogInterface.OnClickListener
{

	private final EditText input;
	private final InputCallback callback;
	private final Context context;
	private final AlertDialogBuilder dialog;

	ConfirmClickListener(EditText input, InputCallback callback, Context context, AlertDialogBuilder dialog)
	{
		this.input = input;
		this.callback = callback;
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogf, int arg1)
	{
		String value = input.getText().toString();
		if (value == null || value.length() <= 0)
		{
			Toast.makeText(context, R.string.view_input_null, Toast.LENGTH_SHORT).show();
		}
		else
		{
			callback.onInput(value);
		}
		// Dismissal runs after either branch, so empty input also closes the dialog, but the
		// callback never runs.
		dialog.dismiss();
	}

}
