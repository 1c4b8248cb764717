/*
 * Read-only bean filled by Gson through its private fields; there are no setters. Field names such
 * as figureurl_qq_2 must match the API's JSON keys exactly.
 */
package com.melvetra.HunterCommon.Json;

/**
 * A QQ user as its get_user_info API answers; gender is "男" or "女", figureurl_qq_2 the 100px
 * avatar.
 */
public class QQUserInfoDto {
	private int ret;
	private String msg;
	private String nickname;
	private String gender;
	private String figureurl_qq_2;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}
}
