/*
 * Settings node whose one string, null until set, getHots returns as is without splitting.
 */
package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * The cities the player can choose, as one comma-separated string.
 */
public class SystemCity extends SettingElement {
	String hots;

	public String getHots() {
		return hots;
	}
}
