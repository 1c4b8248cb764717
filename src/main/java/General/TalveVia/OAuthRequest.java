/*
 * Builds the password-grant OAuth call and copies its JSON reply into a TalveViaAccount. The
 * account and password must be set before getUrl runs, since the URL is assembled from the app
 * key, secret, uid and password. onJsonResult then writes tokens, name, user id and avatar back
 * into that same account object, where OAuthCallback reads them.
 */
package General.TalveVia;

import General.net.ResponseHandler;
import General.net.BaseRequest;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OAuthRequest extends BaseRequest {

	private static final String OAUTH_URL = "https://api.talvevia.cn/oauth?";
	public String password;
	public TalveViaAccount account;

	public OAuthRequest(Context ctx, ResponseHandler callback) {
		super(ctx, callback);
	}

	public void setAccount(TalveViaAccount account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getUrl() {
		StringBuilder url = new StringBuilder();
		url.append(OAUTH_URL);
		url.append("client_id=");
		url.append(account.appKey);
		url.append("&");
		url.append("client_secret=");
		url.append(account.appSecret);
		url.append("&");
		url.append("username=");
		// Only the uid is URL-encoded; if UTF-8 were unavailable, the raw uid is appended instead.
		try {
			url.append(URLEncoder.encode(String.valueOf(account.uid), "UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			url.append(account.uid);
		}
		url.append("&");
		url.append("password=");
		// When this comes from AesCipher it is hex, which needs no escaping; other values are
		// appended as they are.
		url.append(password);
		url.append("&");
		url.append("grant_type=");
		url.append("password");
		return url.toString();
	}

	@Override
	public void onJsonResult(JSONObject response) {
		// A failure part-way leaves the earlier fields updated and the rest unchanged; the error
		// is only printed.
		try {
			account.accessToken = optString(response, "access_token");
			account.refreshToken = optString(response, "refresh_token");
			account.name = optString(response, "talvevia_username");
			account.userId = optString(response, "talvevia_user_id");
			account.icon = optString(response, "talvevia_user_avatar");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public Map<String, File> getFiles() {
		// A new empty map on each call: the request sends no files.
		Map<String, File> files = new HashMap<String, File>();
		return files;
	}

}
