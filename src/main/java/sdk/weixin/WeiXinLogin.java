/*
 * Runs WeiXin authorization for a ThirdLoginListener. The constructor creates the WeiXin API and
 * registers a WXReceiver for the package's "_action_login" broadcast. login sends an authorization
 * request, and sendLoginBroadcast hands a returned code back through that broadcast. The receiver
 * starts a WeiXinLoginTask with the code only when the broadcast carries this process's login
 * token. unregister releases the receiver.
 */
package sdk.weixin;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import General.ThirdLogin.ThirdLoginListener;

public final class WeiXinLogin
{

	/**
	 * Each URL is a format string whose %s slots are filled in order; here they take the app id,
	 * the secret and the authorization code.
	 */
	static String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";

	static String refreshTokenUrl = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s";

	static String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

	/**
	 * 130 random bits written in base 32, made once per process. sendLoginBroadcast attaches it,
	 * and the receiver drops any broadcast whose token differs.
	 */
	private static final String loginToken = new BigInteger(130, new SecureRandom()).toString(32);

	private IWXAPI wxApi;
	Context context;
	boolean loginInProgress = false;
	ThirdLoginListener listener;
	ProgressDialog progressDialog;


	public static void logDebug(String msg)
	{
		Log.d("WeiXinLogin", msg);
	}

	public WeiXinLogin(Context context, ThirdLoginListener listener)
	{

		this.context = context;
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
		this.listener = listener;
		wxReceiver = new WXReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(context.getPackageName() + "_action_login");
		context.registerReceiver(wxReceiver, intentFilter);
	}

	/**
	 * 调用微信登陆
	 */
	public void login()
	{
		mState = 0;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
		req.state = "none";
		boolean bEnd = wxApi.sendReq(req);
		logDebug("mState:" + mState + " mEnd:" + bEnd);
	}

	public static void sendLoginBroadcast(Context context, String codeName)
	{
		Intent intent = new Intent(context.getPackageName() + "_action_login");
		// Delivery is limited to components of this package.
		intent.setPackage(context.getPackageName());
		intent.putExtra("key_code_name", codeName);
		intent.putExtra("key_login_token", loginToken);
		context.sendBroadcast(intent);
	}

	int mState = 0;


	/**
	 * Receives the authorization code broadcast and starts the login task.
	 */
	public class WXReceiver extends BroadcastReceiver
	{

		final WeiXinLogin loginSource;


		public WXReceiver(WeiXinLogin source)
		{
			loginSource = source;
		}


		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Intents with another action or without extras are ignored before the token is read.
			if (intent == null || !intent.getAction().equals(context.getPackageName() + "_action_login") || intent.getExtras() == null)
			{
				return;
			}
			if (!loginToken.equals(intent.getExtras().getString("key_login_token")))
			{
				return;
			}
			
			String codeName = intent.getExtras().getString("key_code_name");
			// The code is handed to a WeiXinLoginTask together with the WeiXinLogin that owns this
			// receiver.
			new WeiXinLoginTask(loginSource, codeName).execute();
		}
	}

	private WXReceiver wxReceiver;

	public void unregister()
	{
		if (wxReceiver != null)
			context.unregisterReceiver(wxReceiver);
	}
}
