/*
 * Settings node with one uri string; getUri returns null while none has been set.
 */
package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * The address of the web page that lists the current activities.
 */
public class ActivityList extends SettingElement {
	String uri;

	public String getUri() {
		return uri;
	}
}
