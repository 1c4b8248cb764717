/*
 * Read-only bean filled by Gson. The underscored names create_at and expire_in match the JSON
 * keys, and both are longs that read 0 when absent.
 */
package com.melvetra.HunterCommon.Json;

/**
 * What Sina Weibo tells about an access token: the user it belongs to, the app it was issued to
 * and when it expires.
 */
public class SinaTokenInfoDto {
	private String uid;
	private String appkey;
	private String scope;
	private long create_at;
	private long expire_in;

	public String getUid() {
		return uid;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getScope() {
		return scope;
	}

	public long getCreate_at() {
		return create_at;
	}

	public long getExpire_in() {
		return expire_in;
	}
}
