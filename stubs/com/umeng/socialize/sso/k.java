// Stand-in for the Umeng social SDK: the Tencent Weibo single-sign-on handler.
package com.umeng.socialize.sso;

public class k extends x {
	public k() {
		super(5651);
	}
}
