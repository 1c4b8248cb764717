/*
 * Limits the characters typed into an input field according to an integer mode. Modes 0 to 5 pick
 * a character set from InputDialog, and any other mode falls back to EXTENDED_CHARS.
 */
package General.View;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class DigitKeyListener extends NumberKeyListener
{
	private final int mode;

	DigitKeyListener(int mode)
	{
		this.mode = mode;
	}

	@Override
	public int getInputType()
	{
		// Every mode except 2 reports TYPE_CLASS_TEXT, so a text keyboard appears even when the
		// accepted characters are narrowed.
		return mode != 2 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER;
	}

	// mode selects one of the character sets of InputDialog
	@Override
	protected char[] getAcceptedChars()
	{
		return mode == 0 ? InputDialog.PLAIN_DIGITS : mode == 1 ? InputDialog.SIGNED_DIGITS : mode == 2 ? InputDialog.DECIMAL_DIGITS : mode == 3 ? InputDialog.EXTENDED_CHARS
				: mode == 4 ? InputDialog.SIGNED_DECIMAL_CHARS : mode == 5 ? InputDialog.ALPHA_NUMERIC : InputDialog.EXTENDED_CHARS;
	}

}
