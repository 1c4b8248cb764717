/*
 * Settings node with a single flag read through isAppEnable; ThirdApiSetting keeps one instance
 * for each share target.
 */
package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * Whether the server lets the app use one outside app or feature (a share target, a third-party
 * login). Off until the server's settings turn it on.
 */
public class AppSetting extends SettingElement {
	boolean appEnable = false;

	public boolean isAppEnable() {
		return appEnable;
	}
}
