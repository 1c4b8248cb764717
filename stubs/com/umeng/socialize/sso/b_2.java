// Stand-in for the Umeng social SDK: the QZone single-sign-on handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class b_2 extends x {
	final String appId;
	final String appKey;

	public b_2(Activity activity, String appId, String appKey) {
		super(5652);
		this.appId = appId;
		this.appKey = appKey;
	}
}
