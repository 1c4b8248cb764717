package com.melvetra.HunterCommon.Server.Setting.User;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * Bundles three WeiboAppSetting objects, each built once with a fixed type number that
 * getWeiboType returns: 0 for the Sina field, 1 for QQ and 2 for Renren. The getters return these
 * same objects.
 */
public class ThirdApiSetting extends SettingElement {
	WeiboAppSetting sinaWeiboApp = new WeiboAppSetting(0);
	WeiboAppSetting qqWeiboApp = new WeiboAppSetting(1);
	WeiboAppSetting renrenWeiboApp = new WeiboAppSetting(2);

	public WeiboAppSetting getSinaWeiboSetting() {
		return sinaWeiboApp;
	}

	public WeiboAppSetting getQQWeiboSetting() {
		return qqWeiboApp;
	}

	public WeiboAppSetting getRenrenWeiboSetting() {
		return renrenWeiboApp;
	}
}
