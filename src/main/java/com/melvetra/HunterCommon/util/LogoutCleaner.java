/*
 * Clears the session in three places in turn: the error handler's validity flag, every cookie in
 * CityConfig's client store, then the fields of the player singleton.
 */
package com.melvetra.HunterCommon.util;

import android.content.Context;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;

import th.ellazo.service2.CityConfig;

/**
 * Drops what the app keeps of a signed-in player once the player has logged out: the session
 * flag, the session cookies and the shared player record.
 */
public class LogoutCleaner {

	public static void clear(Context context) {
		ServerErrorHandler.setSessionValid(false);
		CityConfig.getClient().getCookieStore().removeAll();
		// The singleton is emptied in place rather than replaced, so code already holding it sees
		// the cleared fields.
		PlayerInstance player = PlayerInstance.getInstance();
		player.id = null;
		player.nickname = null;
		player.sex = null;
		player.level = 0;
	}
}
