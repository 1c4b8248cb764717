/*
 * Builds HTTPS requests to the Sina Weibo and QQ hosts through hostRequest and parses each JSON
 * reply into its DTO; fetchSeq goes to the game server through apiRequest instead. A Sina sign-in
 * needs requestTokenInfo first, to get the uid that requestUserInfo takes. The QQ call takes the
 * app id, token and openid in one request.
 */
package com.melvetra.HunterCommon.oauth;

import com.melvetra.HunterCommon.Json.QQUserInfoDto;
import com.melvetra.HunterCommon.Json.SeqDto;
import com.melvetra.HunterCommon.Json.SinaTokenInfoDto;
import com.melvetra.HunterCommon.Json.SinaUserInfoDto;

import th.ellazo.service2.BaseApi;

/**
 * Asks the open APIs of Sina Weibo and QQ about the account a third-party sign-in gave (token
 * owner, nickname, avatar, gender), and the game server for the log sequence number. The calls
 * throw NetworkException when a server can't be reached, as the game API calls do.
 */
public class SnsApiClient extends BaseApi {

	private static final String SINA_HOST = "api.weibo.com";
	private static final String QQ_HOST = "graph.qq.com";

	/**
	 * @param accessToken the Sina Weibo access token
	 * @return the token's owner (uid), app and expiry
	 */
	public SinaTokenInfoDto requestTokenInfo(String accessToken) {
		// The token lookup is a POST while the user lookups are GETs; each request carries the
		// token as a parameter.
		return hostRequest(SINA_HOST, -1).setScheme("https").path("/oauth2/get_token_info")
				.param("access_token", accessToken)
				.post().parse(SinaTokenInfoDto.class);
	}

	public SinaUserInfoDto requestUserInfo(String accessToken, String uid) {
		return hostRequest(SINA_HOST, -1).setScheme("https").path("/2/users/show.json")
				.param("access_token", accessToken)
				.param("uid", uid)
				.get().parse(SinaUserInfoDto.class);
	}

	public QQUserInfoDto requestQqUserInfo(String appId, String accessToken, String openId) {
		// format=json asks for a JSON reply, which QQUserInfoDto is parsed from.
		return hostRequest(QQ_HOST, -1).setScheme("https").path("/user/get_user_info")
				.param("oauth_consumer_key", appId)
				.param("access_token", accessToken)
				.param("openid", openId)
				.param("format", "json")
				.get().parse(QQUserInfoDto.class);
	}

	/**
	 * The sequence number of this install, from the game server that also takes the log upload.
	 */
	public SeqDto fetchSeq() {
		return apiRequest().path("/Log/seq").get().parse(SeqDto.class);
	}
}
