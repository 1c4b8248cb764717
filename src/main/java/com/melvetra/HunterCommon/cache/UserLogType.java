package com.melvetra.HunterCommon.cache;

import com.a.b.c.a_2;
import com.melvetra.HunterCommon.Json.UserLog;

/**
 * Supplies the UserLog type used when LogCache reads each loginfo row.
 */
class UserLogType extends a_2<UserLog> {
	final LogCache cache;

	UserLogType(LogCache cache) {
		this.cache = cache;
	}
}
