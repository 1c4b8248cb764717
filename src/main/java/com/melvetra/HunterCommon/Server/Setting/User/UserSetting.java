/*
 * Keeps the user's current city, which is null until something assigns it, and one ThirdApiSetting
 * created with the object.
 */
package com.melvetra.HunterCommon.Server.Setting.User;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * 用户配置信息
 */
public class UserSetting extends SettingElement {
	//当前城市
	String currentCity = null;		
	//第三方微博注册设置
	ThirdApiSetting th3api = new ThirdApiSetting();
	
	public String getCurrentCity() {
		return currentCity;
	}

	public ThirdApiSetting getThirdApiSetting() {
		return th3api;
	}
	

}
