// Stand-in for the Tencent WeChat SDK: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean isWXAppInstalled();

	/** Hands a request to the WeChat app; false when it can't be handed over. */
	boolean sendReq(BaseReq req);
}
