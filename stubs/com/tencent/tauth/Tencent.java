// Stand-in for the Tencent QQ open SDK: sign-in reports the account that a run or test sets (else the one account signed in on this device), or a cancel when told to.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
	/** The open id that sign-in reports; UserInfo holds the account's profile. */
	static String accountOpenId = UUID.randomUUID().toString();
	static boolean cancelSignIn;
	/** Each account's access token: a signed-in account keeps its token from one sign-in to the next. */
	static final Map<String, String> accessTokens = new HashMap<String, String>();

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	/** Sets the open id that the next sign-ins report. */
	public static void setStandInAccount(String openId) {
		accountOpenId = openId;
	}

	/** Makes sign-in report a cancel instead of an account. */
	public static void setStandInCancel(boolean cancel) {
		cancelSignIn = cancel;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Reports before returning; the SDK opens the QQ sign-in screen and reports only after
	 * onActivityResult hands it the result.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		if (cancelSignIn) {
			listener.onCancel();
			return 0;
		}
		String openId = accountOpenId;
		if (!accessTokens.containsKey(openId)) {
			accessTokens.put(openId, UUID.randomUUID().toString());
		}
		token.setAccount(openId, accessTokens.get(openId));
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", token.getOpenId());
			response.put("access_token", token.getAccessToken());
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return 0;
		}
		listener.onComplete(response);
		return 0;
	}

	public void logout(Context context) {
		token.setAccount(null, null);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public String getAccessToken() {
		return token.getAccessToken();
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Takes the sign-in activity's result; the stand-in opens none, so nothing waits for one. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
