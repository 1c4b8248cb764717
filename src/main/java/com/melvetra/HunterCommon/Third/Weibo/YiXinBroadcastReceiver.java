/*
 * Extends the Yixin SDK base broadcast receiver, returning a fixed string from a().
 */
package com.melvetra.HunterCommon.Third.Weibo;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;

public class YiXinBroadcastReceiver extends YXAPIBaseBroadcastReceiver {

	@Override
	protected String a() {
		return "YOUR_YIXIN_APP_ID";
	}

}
