/*
 * Static helpers that write messages to Android logcat at error, warning, debug and info levels,
 * all under one fixed tag.
 */
package cn.talvevia.talvevia.ImageTargets;

import android.util.Log;

/** Helper class for logging to logcat under the QCAR tag */
public class QcarLog
{
	/**
	 * A single shared tag, so filtering logcat by QCAR shows every message from these helpers.
	 */
	private static final String TAG = "QCAR";
	
	public static final void logError(String errorMessage)
	{
		Log.e(TAG, errorMessage);
	}

	public static final void logWarning(String warningMessage)
	{
		Log.w(TAG, warningMessage);
	}

	public static final void logDebug(String warningMessage)
	{
		Log.d(TAG, warningMessage);
	}
	
	public static final void logInfo(String warningMessage)
	{
		Log.i(TAG, warningMessage);
	}
}
