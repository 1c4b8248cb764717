/*
 * Declares the name lookup and the five activity hooks that every page-callable object must
 * implement, even when a hook is an empty method.
 */
package com.melvetra.HunterCommon.WebInterface.Common;

import android.content.Intent;

/**
 * An object that WebHomeActivity offers to its web pages. A page calls it by its full class
 * name; the activity passes on its own life cycle so the object can start and stop what it
 * uses (camera, sensors, payment).
 */
public interface WebHomeAction {
	/**
	 * The name the pages call this object by.
	 */
	String getClassFullName();

	void onActivityResume();

	void onActivityPause();

	void onActivityExit();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
}
