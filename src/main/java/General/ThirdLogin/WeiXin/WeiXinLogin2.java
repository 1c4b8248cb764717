/*
 * Runs a WeiXin OAuth login in steps. login sends a SendAuth request through the IWXAPI, and a
 * code obtained afterwards is passed to requestAccessToken. That starts a chain of background HTTP
 * tasks: exchange the code for a token, refresh that token, then fetch the user profile, but only
 * when progress is enabled. Each task formats its URL from the app id, secret and scope read from
 * styled attributes, parses the JSON reply, and ends the chain with postDefaultFailure or
 * deliverResult. The inherited info object carries the token, open id and profile between the
 * steps.
 */
package General.ThirdLogin.WeiXin;

import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginTask;
import General.ThirdLogin.ThirdLoginType;
import General.util.LogUtils;
import com.melvetra.HunterCommon.Third.Payment.WeiXinPay.WeiXinHttpUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;

import app.general.lib.R;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

public class WeiXinLogin2 extends ThirdLoginTask {
	private static final int STATE_IDLE = 0;
	private static final int STATE_FETCHING_TOKEN = 1;
	private static final int STATE_REFRESHING_TOKEN = 2;
	private static final int STATE_FETCHING_USER_INFO = 3;

	/**
	 * Each task's doInBackground sets this to its current step, so it changes off the main thread;
	 * login resets it to idle.
	 */
	public int state = STATE_IDLE;

	/**
	 * requestToken fills the format slots in order with app id, secret and authorization code.
	 */
	private static String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token"
			+ "?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	private static String REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token"
			+ "?appid=%s&grant_type=refresh_token&refresh_token=%s";
	private static String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

	private String appId = "";
	private String appSecret = "";
	private String scope = "";

	/**
	 * Attributes come from the ThirdLogin styleable, with defStyle as the default attribute and
	 * DivThirdLogin as the fallback style.
	 */
	public WeiXinLogin2(Context context, ThirdLoginListener listener, int defStyle) {
		super(context, listener, ThirdLoginType.WeiXin.name(), defStyle);

		TypedArray array = context.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, defStyle);
		appId = array.getString(R.styleable.ThirdLogin_third_weixin_appid);
		appSecret = array.getString(R.styleable.ThirdLogin_third_weixin_secret);
		scope = array.getString(R.styleable.ThirdLogin_third_weixin_scope);
	}

	/**
	 * Fails at once through postDefaultFailure when the WeiXin app is not installed. Otherwise it
	 * sends an auth request with the configured scope and a fixed state of none. The sendReq
	 * result is only logged, and no reply is awaited here.
	 */
	public void login(IWXAPI wxApi) {
		if (!wxApi.isWXAppInstalled()) {
			postDefaultFailure();
		} else { // send oauth request
			state = STATE_IDLE;
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = scope;
			req.state = "none";
			boolean mEnd = wxApi.sendReq(req);
			LogUtils.debugLog(WeiXinLogin2.class, "mEnd:" + mEnd);
		}
	}

	/**
	 * Starts the token chain for one code. AsyncTask.execute must be called on the main thread,
	 * and each call runs its own chain.
	 */
	public void requestAccessToken(String code) {
		new AccessTokenTask(code).execute(new Void[0]);
	}

	/**
	 * Reads the token and open id from info, so it only works after setTokenAndOpenId, as
	 * onRefreshResult does.
	 */
	@Override
	public void startAuthorization() {
		new UserInfoTask(info.accessToken, info.openId).execute(new Void[0]);
	}

	/**
	 * A raw AsyncTask, so the parameter and result are Object and are cast on each side.
	 * requestToken runs on the worker thread and onTokenResult on the main thread.
	 */
	private class AccessTokenTask extends AsyncTask {
		private String code = "";

		@Override
		protected Object doInBackground(Object... params) {
			return requestToken((Void[])params);
		}

		@Override
		protected void onPostExecute(Object object) {
			onTokenResult((AccessToken) object);
		}

		public AccessTokenTask(String code) {
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		/**
		 * On success only the refresh token is passed on, and progress stays visible because the
		 * refresh task continues the chain. Any other result hides progress and fails the login.
		 */
		protected void onTokenResult(AccessToken token) {
			if (token.result == ErrorCode.ERR_OK) {
				new RefreshTokenTask(token.refreshToken).execute(new Void[0]);
			} else {
				hideProgress();
				postDefaultFailure();
			}
		}

		/**
		 * An empty or missing body becomes ERR_HTTP; otherwise parse decides between ERR_OK and
		 * ERR_JSON.
		 */
		protected AccessToken requestToken(Void... unused) {
			state = STATE_FETCHING_TOKEN;
			AccessToken ret = new AccessToken();
			String node = String.format(ACCESS_TOKEN_URL, appId, appSecret, code);
			byte[] result = WeiXinHttpUtil.httpGet(node);
			if (result == null || result.length == 0) {
				ret.result = ErrorCode.ERR_HTTP;
			} else {
				ret.parse(new String(result));
			}
			return ret;
		}
	}

	private class RefreshTokenTask extends AsyncTask {
		private String refreshToken;

		@Override
		protected Object doInBackground(Object... params) {
			return requestRefresh((Void[])params);
		}

		@Override
		protected void onPostExecute(Object object) {
			onRefreshResult((AccessToken) object);
		}

		public RefreshTokenTask(String refreshToken) {
			this.refreshToken = refreshToken;
		}

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		/**
		 * The refreshed token replaces the first one in info. With progress enabled the profile
		 * fetch follows; otherwise the result is delivered with only the token and open id filled
		 * in.
		 */
		protected void onRefreshResult(AccessToken token) {
			if (token.result == ErrorCode.ERR_OK) {
				setTokenAndOpenId(token.accessToken, token.openId);
				if (isProgressEnabled()) {
					startAuthorization();
				} else {
					hideProgress();
					deliverResult();
				}
			} else {
				hideProgress();
				postDefaultFailure();
			}
		}

		/**
		 * Only the app id and refresh token go into this URL; the secret is not sent.
		 */
		protected AccessToken requestRefresh(Void... unused) {
			state = STATE_REFRESHING_TOKEN;
			AccessToken ret = new AccessToken();
			String node = String.format(REFRESH_TOKEN_URL, appId, refreshToken);
			byte[] result = WeiXinHttpUtil.httpGet(node);
			if (result == null || result.length == 0) {
				ret.result = ErrorCode.ERR_HTTP;
			} else {
				ret.parse(new String(result));
			}
			return ret;
		}
	}

	private class UserInfoTask extends AsyncTask {
		private String accessToken;
		private String openId;

		@Override
		protected Object doInBackground(Object... params) {
			return requestUserInfo((Void[])params);
		}

		@Override
		protected void onPostExecute(Object object) {
			onUserInfoResult((UserInfo2) object);
		}

		public UserInfoTask(String accessToken, String openId) {
			this.accessToken = accessToken;
			this.openId = openId;
		}

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		/**
		 * deliverResult is reached even when the profile fetch failed. In that case the listener
		 * gets the token and open id without nickname, icon or sex.
		 */
		protected void onUserInfoResult(UserInfo2 userInfo) {
			hideProgress();
			if (userInfo.result == ErrorCode.ERR_OK) {
				handleResponse(userInfo);
			}
			deliverResult();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected UserInfo2 requestUserInfo(Void... unused) {
			state = STATE_FETCHING_USER_INFO;
			UserInfo2 ret = new UserInfo2();
			String node = String.format(USER_INFO_URL, accessToken, openId);
			byte[] result = WeiXinHttpUtil.httpGet(node);
			if (result == null || result.length == 0) {
				ret.result = ErrorCode.ERR_HTTP;
			} else {
				ret.parse(new String(result));
			}
			return ret;
		}
	}

	/**
	 * Copies only nickname, head image URL and sex from the parsed profile, and drops the other
	 * UserInfo2 fields. A null response changes nothing.
	 */
	@Override
	public void handleResponse(Object response) {
		UserInfo2 userInfo = (UserInfo2) response;
		if (null != userInfo) {
			info.nickname = userInfo.nickname;
			info.iconUrl = userInfo.headImgUrl;
			info.sex = userInfo.sex;
		}
	}

	private enum ErrorCode {
		ERR_OK,
		ERR_HTTP,
		ERR_JSON,
		ERR_OTHER
	}

	/**
	 * result starts as ERR_OTHER, so a token that was never parsed never counts as success.
	 */
	public static class AccessToken {
		public String accessToken;
		public int expiresIn;
		public String refreshToken;
		public String openId;
		public String scope;

		public int errCode;
		public String errMsg;

		public ErrorCode result = ErrorCode.ERR_OTHER;

		/**
		 * A reply with access_token counts as success. Its other keys are optional except
		 * expires_in, whose absence throws and gives ERR_JSON even though accessToken is already
		 * set. A reply without access_token is read as an error with errcode and errmsg. Example:
		 * {"access_token":"x","expires_in":7200} gives ERR_OK, with refreshToken and openId left
		 * null.
		 */
		public void parse(String data) {
			if (data == null || data.length() <= 0) {
				result = ErrorCode.ERR_JSON;
			} else {
				try {
					JSONObject json = new JSONObject(data);
					if (json.has("access_token")) {
						accessToken = json.getString("access_token");
						if (json.has("refresh_token")) {
							refreshToken = json.getString("refresh_token");
						}
						if (json.has("scope")) {
							scope = json.getString("scope");
						}
						if (json.has("openid")) {
							openId = json.getString("openid");
						}
						expiresIn = json.getInt("expires_in");
						result = ErrorCode.ERR_OK;
					} else {
						errCode = json.getInt("errcode");
						errMsg = json.getString("errmsg");
						result = ErrorCode.ERR_JSON;
					}
				} catch (Exception e) {
					result = ErrorCode.ERR_JSON;
				}
			}
		}
	}

	/**
	 * Fields keep their defaults when the reply omits them, so a missing sex stays 0 and a missing
	 * nickname stays empty.
	 */
	public static class UserInfo2 {
		public String placeholder = "";
		public String openId = "";
		public String nickname = "";
		public int sex = 0;
		public String city = "";
		public String country = "";
		public String province = "";
		public String language = "";
		public String headImgUrl = "";
		public long subscribeTime = 0;
		public String groupId = "";

		//if has subscribe field
		public int subscribe;

		public int errCode;
		public String errMsg;

		public ErrorCode result = ErrorCode.ERR_OTHER;

		/**
		 * openid marks a profile reply. Without it the result is set to ERR_JSON before errcode
		 * and errmsg are read, so an error reply missing those keys still ends as ERR_JSON.
		 */
		public void parse(String data) {
			if (data == null || data.length() <= 0) {
				result = ErrorCode.ERR_JSON;
			} else {
				try {
					JSONObject json = new JSONObject(data);
					if (json.has("openid")) {
						openId = json.getString("openid");
						if (json.has("subscribe")) {
							subscribe = json.getInt("subscribe");
						}
						if (json.has("nickname")) {
							nickname = json.getString("nickname");
						}
						if (json.has("sex")) {
							sex = json.getInt("sex");
						}
						if (json.has("city")) {
							city = json.getString("city");
						}
						if (json.has("country")) {
							country = json.getString("country");
						}
						if (json.has("province")) {
							province = json.getString("province");
						}
						if (json.has("language")){
							language = json.getString("language");
						}
						if (json.has("headimgurl")) {
							headImgUrl = json.getString("headimgurl");
						}
						if (json.has("subscribetime")) {
							subscribeTime = json.getLong("subscribetime");
						}
						if (json.has("groupid")) {
							groupId = json.getString("groupid");
						}
						result = ErrorCode.ERR_OK;
					} else {
						result = ErrorCode.ERR_JSON;
						errCode = json.getInt("errcode");
						errMsg = json.getString("errmsg");
					}
				} catch (Exception e) {

					result = ErrorCode.ERR_JSON;
				}
			}
		}
	}
}
