/*
 * Read-only bean filled by Gson, with the user id kept as a String. Names such as screen_name
 * mirror the API's JSON keys.
 */
package com.melvetra.HunterCommon.Json;

/**
 * A Sina Weibo user as its users/show API answers; gender is "m", "f" or "n".
 */
public class SinaUserInfoDto {
	private String id;
	private String screen_name;
	private String profile_image_url;
	private String gender;

	public String getId() {
		return id;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getGender() {
		return gender;
	}
}
