// Stand-in for the Umeng social SDK: the share platforms (the SDK's platform enum under the short name its callers use).
package com.umeng.socialize.bean;

public enum g {
	SINA, TENCENT, QZONE, QQ, RENREN, DOUBAN, SMS, EMAIL, WEIXIN, WEIXIN_CIRCLE, YIXIN, YIXIN_CIRCLE, LAIWANG, LAIWANG_DYNAMIC, TWITTER, FACEBOOK
}
