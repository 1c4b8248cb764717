/*
 * Holds one AppSetting for each of three login providers. Each is created along with the setting
 * object, so every getter returns an instance from the start.
 */
package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * Which third-party logins the server allows.
 */
public class ThirdLoginSetting extends SettingElement {
	AppSetting qqlogin = new AppSetting();
	AppSetting sinalogin = new AppSetting();
	AppSetting weixinlogin = new AppSetting();

	public AppSetting getQqlogin() {
		return qqlogin;
	}

	public AppSetting getSinalogin() {
		return sinalogin;
	}

	public AppSetting getWeixinlogin() {
		return weixinlogin;
	}
}
