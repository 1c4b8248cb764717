/*
 * Settings node with one uri string, null until set; it has the same shape as ActivityList.
 */
package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * A web page that the server names by its address, such as the hot list or the app description.
 */
public class Hots extends SettingElement {
	String uri;

	public String getUri() {
		return uri;
	}
}
