package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * Stores the sharing switch as a String rather than a boolean, inside a SettingElement.
 */
public class SystemShare extends SettingElement {
	//分享是否开启
	String enables;
}
