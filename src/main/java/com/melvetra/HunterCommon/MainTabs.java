/*
 * Starts the activity that the application maps to a jump id, and does nothing for a null
 * activity.
 */
package com.melvetra.HunterCommon;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a part of the main screen by its jump id, from any screen.
 */
public class MainTabs {

	public static void openTab(Activity activity, int id) {
		if (activity == null)
			return;
		Intent intent = ((AppBasic) activity.getApplication()).getJumpIntent(id);
		activity.startActivity(intent);
	}
}
