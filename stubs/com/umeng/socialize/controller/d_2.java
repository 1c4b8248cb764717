// Stand-in for the Umeng social SDK: adds the LaiWang platforms to a share.
package com.umeng.socialize.controller;

import android.content.Context;

public class d_2 {
	/** Adds LaiWang (chat). */
	public static c_2 a(Context context, String appId, String appSecret, String targetUrl) {
		return new c_2(appId, appSecret, targetUrl);
	}

	/** Adds LaiWang Dynamic (the timeline). */
	public static c_2 b(Context context, String appId, String appSecret, String targetUrl) {
		return new c_2(appId, appSecret, targetUrl);
	}
}
