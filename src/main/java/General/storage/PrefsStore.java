/*
 * Every put opens its own editor and commits it at once, and every get passes its default straight
 * through for absent keys. A new PrefsStore for the same name reads the same file.
 */
package General.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file, by name. Writes are committed at once.
 */
public class PrefsStore {
	private final SharedPreferences prefs;

	public PrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// commit is synchronous, unlike apply, so the value is written before put returns. Its
		// boolean result is not passed on.
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}
}
