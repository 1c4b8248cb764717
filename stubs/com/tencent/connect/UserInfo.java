// Stand-in for the Tencent QQ open SDK: the signed-in account's profile, as the run or test set it.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	/** The signed-in account's profile fields (nickname, gender, figureurl, figureurl_qq_2...). */
	static JSONObject accountProfile = new JSONObject();

	private final QQToken token;

	/** Sets the profile that getUserInfo reports; null gives an empty one. */
	public static void setStandInProfile(JSONObject profile) {
		accountProfile = profile == null ? new JSONObject() : profile;
	}

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Answers at once, on the calling thread, from accountProfile; the SDK fetches the profile
	 * over the network and calls back later.
	 */
	public void getUserInfo(IUiListener listener) {
		if (!token.isSessionValid()) {
			listener.onError(new UiError(100030, "not signed in", null));
			return;
		}
		try {
			JSONObject profile = new JSONObject(accountProfile.toString());
			profile.put("ret", 0);
			listener.onComplete(profile);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}
}
