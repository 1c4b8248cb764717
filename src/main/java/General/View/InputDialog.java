/*
 * show builds the dialog in one pass. It makes an EditText filtered by a DigitKeyListener built
 * from mode, sets the title, and adds positive and negative buttons labelled from string
 * resources. It then shows the dialog and returns it, so the caller can close it later. The char
 * arrays are package-level sets of accepted characters.
 */
package General.View;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.general.lib.R;

import General.View.AlertDialog.AlertDialogBuilder;

/**
 * Asks for one line of text. The mode picks the characters that the field accepts (see
 * DigitKeyListener); the confirm button hands non-empty text to the callback.
 */
public class InputDialog
{
	/**
	 * Accepted character sets, each built once from its string when the class loads.
	 */
	static final char[] PLAIN_DIGITS = "0123456789".toCharArray();
	static final char[] SIGNED_DIGITS = "-0123456789".toCharArray();
	static final char[] DECIMAL_DIGITS = "0123456789.".toCharArray();
	static final char[] SIGNED_DECIMAL_CHARS = "-0123456789.".toCharArray();
	static final char[] ALPHA_NUMERIC = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	static final char[] EXTENDED_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_.@ ".toCharArray();

	public static AlertDialogBuilder show(Context context, String title, int mode, InputCallback callback)
	{
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		EditText input = new EditText(context);
		// The filter is set before the field goes into the dialog, so typing is limited from the
		// first key.
		input.setKeyListener(new DigitKeyListener(mode));
		dialog.setTitle(title);
		dialog.setView(input);
		// The text is read only when this button is pressed, so its listener gets the field and
		// the dialog as well as the callback.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.alt_define),
				new ConfirmClickListener(input, callback, context, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.alt_cancel),
				new DismissClickListener(dialog));
		dialog.show();
		return dialog;
	}
}
