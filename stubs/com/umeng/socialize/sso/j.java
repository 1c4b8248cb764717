// Stand-in for the Umeng social SDK: the Sina Weibo single-sign-on handler.
package com.umeng.socialize.sso;

public class j extends x {
	public j() {
		super(5650);
	}
}
