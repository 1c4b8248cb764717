/*
 * One static helper with no state; a null field is skipped. TYPE_CLASS_TEXT replaces any earlier
 * input type, dropping variations such as password.
 */
package General.util;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Input field helper.
 */
public class InputUtil {

	/**
	 * Makes the field a one-line search box whose keyboard shows a search key, the action that
	 * the screens' editor-action listeners wait for.
	 */
	public static void setupSearch(Context context, EditText edit) {
		if (edit == null)
			return;
		edit.setSingleLine(true);
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}
}
