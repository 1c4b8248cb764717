/*
 * Gson type token for UserLog, used when LogCache parses stored log rows.
 */
package com.melvetra.HunterCommon.cache;

import com.google.gson.reflect.TypeToken;
import com.melvetra.HunterCommon.Json.UserLog;

class UserLogType extends TypeToken<UserLog> {
	final LogCache cache;

	UserLogType(LogCache cache) {
		this.cache = cache;
	}
}
