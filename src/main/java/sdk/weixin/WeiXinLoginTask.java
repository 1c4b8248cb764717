/*
 * Runs a WeChat login in three AsyncTask stages. onPreExecute marks the login busy on the main
 * thread. doInBackground trades the code for a token and then for the user's profile over HTTP.
 * onPostExecute clears the busy flag, closes the progress dialog and reports to the listener.
 */
package sdk.weixin;

import android.content.res.TypedArray;
import android.os.AsyncTask;

import app.general.lib.R;

import com.melvetra.HunterCommon.Third.Payment.WeiXinPay.WeiXinHttpUtil;

import General.ThirdLogin.ThirdLoginInfo;
import General.ThirdLogin.ThirdLoginType;
import General.ThirdLogin.WeiXin.WeiXinLogin2;

/**
 * 用微信回调的授权码换取令牌，再取用户信息，结果报给登录的listener。
 * 应用的appid和secret来自ThirdLogin样式。
 */
class WeiXinLoginTask extends AsyncTask<Void, Void, ThirdLoginInfo>
{
	private final WeiXinLogin login;
	private final String code;

	WeiXinLoginTask(WeiXinLogin login, String code)
	{
		this.login = login;
		this.code = code;
	}

	@Override
	protected void onPreExecute()
	{
		login.loginInProgress = true;
	}

	/** 失败时返回null */
	@Override
	protected ThirdLoginInfo doInBackground(Void... params)
	{
		// The app id and secret are read from the DivThirdLogin style on every run, and the
		// TypedArray is recycled as soon as they are read.
		TypedArray array = login.context.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, 0);
		String appId = array.getString(R.styleable.ThirdLogin_third_weixin_appid);
		String appSecret = array.getString(R.styleable.ThirdLogin_third_weixin_secret);
		array.recycle();

		WeiXinLogin2.AccessToken token = new WeiXinLogin2.AccessToken();
		byte[] data = WeiXinHttpUtil.httpGet(String.format(WeiXinLogin.accessTokenUrl, appId, appSecret, code));
		if (data == null || data.length == 0)
			return null;
		token.parse(new String(data));
		// The profile request needs both the token and the openId, so a reply lacking either one
		// counts as a failure.
		if (token.accessToken == null || token.openId == null)
			return null;

		ThirdLoginInfo info = new ThirdLoginInfo();
		info.type = ThirdLoginType.WeiXin.name();
		info.accessToken = token.accessToken;
		info.openId = token.openId;
		// 取不到用户信息时只报令牌和openId
		data = WeiXinHttpUtil.httpGet(String.format(WeiXinLogin.userInfoUrl, token.accessToken, token.openId));
		if (data != null && data.length > 0)
		{
			WeiXinLogin2.UserInfo2 user = new WeiXinLogin2.UserInfo2();
			user.parse(new String(data));
			// A profile without an openId leaves the info holding only the type, token and openId.
			if (user.openId != null && user.openId.length() > 0)
			{
				info.nickname = user.nickname;
				info.iconUrl = user.headImgUrl;
				info.sex = user.sex;
			}
		}
		return info;
	}

	@Override
	protected void onPostExecute(ThirdLoginInfo info)
	{
		// The flag is cleared before the listener check, so a login with no listener still ends
		// its busy state; a null result reports the default failure text.
		login.loginInProgress = false;
		if (login.progressDialog != null)
			login.progressDialog.dismiss();
		if (login.listener == null)
			return;
		if (info != null)
			login.listener.onLoginSuccess(info);
		else
			login.listener.onLoginFail(login.context.getString(R.string.thirdlogin_fail_default));
	}
}
