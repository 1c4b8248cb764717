/*
 * Groups the system-wide settings into sub-objects that the constructor creates up front, so every
 * getter returns a non-null instance. Each getter returns the stored instance itself, so changes a
 * caller makes through it land in this SystemSetting. appDescription and hots share the Hots type
 * but are separate objects.
 */
package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

public class SystemSetting extends SettingElement {
	SystemShare shares2;
	SystemCity city;
	ThirdApiSetting th3api;
	ErrorMessage errorMessage;
	Show show;
	Hots hots;
	ActivityList activityList;
	QrScan qrScan;
	AppSetting ccc;
	Hots appDescription;
	ThirdLoginSetting hula;
	public SystemSetting() {
		shares2 = new SystemShare();
		city = new SystemCity();
		th3api = new ThirdApiSetting();
		errorMessage = new ErrorMessage();
		show = new Show();
		hots = new Hots();
		qrScan = new QrScan();
		ccc = new AppSetting();
		appDescription = new Hots();
		hula = new ThirdLoginSetting();
		activityList = new ActivityList();
	}
	public ErrorMessage getErrorMessage() {
		return errorMessage;
	}
	public SystemShare getShare() {
		return shares2;
	}
	public SystemCity getCity() {
		return city;
	}
	public ThirdApiSetting getThirdApiSetting() {
		return th3api;
	}
	public Show getShow(){
		return show;
	}
	public Hots getHots(){
		return hots;
	}
	public ActivityList getActivityList(){
		return activityList;
	}
	public QrScan getQrScan(){
		return qrScan;
	}
	public AppSetting getCcc(){
		return ccc;
	}
	public Hots getAppDescription(){
		return appDescription;
	}
	public ThirdLoginSetting getHula() {
		return hula;
	}


}
