// Stand-in for the Tencent QQ open SDK: the signed-in account's token and open id.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccount(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}

	/**
	 * Checks only that both values are set; the SDK also checks the token's expiry time.
	 */
	public boolean isSessionValid() {
		return openId != null && accessToken != null;
	}
}
