// Stand-in for the Tencent WeChat SDK: the WeChat app is looked up on the device; there is none, so sendReq answers as a missing app does, and a payment comes back to the paying screen unpaid (errCode -2, cancelled).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Sends the result back to the calling activity's own class, where the SDK reports
				// it through the app's WXPayEntryActivity.
				if (req instanceof PayReq)
					context.startActivity(new Intent(context, context.getClass()).putExtra("errCode", -2)
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				return req instanceof PayReq;
			}
		};
	}
}
