// Stand-in for the Umeng social SDK: the LaiWang platform handler that the share adds.
package com.umeng.socialize.controller;

public class c_2 {
	final String appId;
	final String appSecret;
	final String targetUrl;
	String title;

	c_2(String appId, String appSecret, String targetUrl) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.targetUrl = targetUrl;
	}

	/** Sets the title (the app name) shown on the post. */
	public void c(String title) {
		this.title = title;
	}
}
