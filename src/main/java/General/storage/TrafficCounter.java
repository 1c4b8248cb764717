/*
 * All state lives in a preferences file named after the package plus _traffic, under a single key.
 */
package General.storage;

import android.content.Context;

/**
 * Counts the bytes the app has downloaded, kept in preferences across runs.
 */
public class TrafficCounter {
	private static final String PREFS_SUFFIX = "_traffic";
	private static final String BYTES_KEY = "bytes";

	/**
	 * Synchronized on the class, so two threads adding at once cannot both start from the same old
	 * total. For example, 100 stored plus 50 added gives 150.
	 */
	public static synchronized void addBytes(Context context, long bytes) {
		PrefsStore store = new PrefsStore(context, context.getPackageName() + PREFS_SUFFIX);
		store.putLong(BYTES_KEY, store.getLong(BYTES_KEY, 0) + bytes);
	}

	public static long getBytes(Context context) {
		return new PrefsStore(context, context.getPackageName() + PREFS_SUFFIX).getLong(BYTES_KEY, 0);
	}
}
