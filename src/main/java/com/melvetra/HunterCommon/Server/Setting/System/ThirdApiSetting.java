/*
 * Groups the share switches: a top-level boolean plus four AppSetting children. The children are
 * created with the node, so a fresh node returns non-null children that all report false.
 */
package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * Which share targets the server allows. weiboShare switches sharing to a weibo as a whole.
 */
public class ThirdApiSetting extends SettingElement {
	boolean weiboShare = false;
	AppSetting sinaWeiboApp = new AppSetting();
	AppSetting qqWeiboApp = new AppSetting();
	AppSetting renrenWeiboApp = new AppSetting();
	AppSetting weixinShare = new AppSetting();

	public boolean isWeiboShareEnabled() {
		return weiboShare;
	}

	public AppSetting getSinaWeiboSetting() {
		return sinaWeiboApp;
	}

	public AppSetting getQQWeiboSetting() {
		return qqWeiboApp;
	}

	public AppSetting getRenrenWeiboSetting() {
		return renrenWeiboApp;
	}

	public AppSetting getWeixinShare() {
		return weixinShare;
	}
}
