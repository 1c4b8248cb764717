/*
 * Looks up the input method service from the given context on each call. A null view or a missing
 * service does nothing.
 */
package General.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public class KeyboardUtil {

	/**
	 * Hides the soft keyboard shown for the window that view belongs to.
	 */
	public static void hideInput(Context context, View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard the user forced open on screen.
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
