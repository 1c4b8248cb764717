/*
 * Static helpers read device facts from Build, DisplayMetrics, TelephonyManager and the
 * PackageManager. getDeviceSerial stores its answer in Preferences on the first call, and
 * collectClientInfo reuses it, so the serial sent with a login stays the same across calls.
 */
package com.melvetra.HunterCommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melvetra.HunterCommon.AppBasic;

import th.ellazo.service2.dto.ClientInfoDto;

/**
 * Facts about this device: its serial for the server, the client info sent with a login, the
 * Android version and model, and whether another app is installed.
 */
public class DeviceInfo {

	/**
	 * A stable id of this install: the Android id, kept in preferences once read. When the
	 * system has none, a random one is made and kept.
	 */
	public static String getDeviceSerial(Context context) {
		Preferences prefs = Preferences.getDefault(context);
		String serial = prefs.getString(AppPrefs.ANDROID_DEVICE_ID_KEY, null);
		// An empty stored value counts as missing, as does an empty Android id below.
		if (serial == null || serial.length() == 0) {
			serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (serial == null || serial.length() == 0)
				serial = java.util.UUID.randomUUID().toString().replace("-", "");
			prefs.putString2(AppPrefs.ANDROID_DEVICE_ID_KEY, serial);
		}
		return serial;
	}

	/**
	 * The device as the server's login wants it described.
	 */
	public static ClientInfoDto collectClientInfo(Context context) {
		ClientInfoDto info = new ClientInfoDto();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		info.widthPixels = dm.widthPixels;
		info.heightPixels = dm.heightPixels;
		info.deviceModel = getModel();
		info.osVersion = Build.VERSION.RELEASE;
		info.cpu = Build.CPU_ABI;
		info.deviceSerialNumber = getDeviceSerial(context);
		// The channel is filled only when AppBasic has an instance; otherwise it stays null.
		info.downloadChannel = AppBasic.getInstance() != null ? AppBasic.userAgent : null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the operator name stays unset.
		if (tm != null)
			info.networkOperator = tm.getNetworkOperatorName();
		return info;
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 is enough to test presence; NameNotFoundException is the only sign of
			// absence handled.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
