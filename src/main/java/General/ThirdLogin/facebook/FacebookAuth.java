/*
 * Adapts the Facebook login pieces to LoginManagerBase. The constructor builds a FacebookManager
 * from the app id and secret in styled attributes, and a FacebookLogin task for the listener.
 * startLogin shows the task's progress and hands the task to the manager as its LoginCallback, so
 * user info or errors reach the listener through FacebookLogin. Activity lifecycle and result
 * calls must be forwarded here, or the manager's session helper never sees them.
 */
package General.ThirdLogin.facebook;

import General.ThirdLogin.LoginManagerBase;
import General.ThirdLogin.ThirdLoginListener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;

import app.general.lib.R;

public class FacebookAuth extends LoginManagerBase{
	public FacebookLogin login;
	public FacebookManager manager;

	private String appId;
	private String appSecret;

	public FacebookAuth(Activity activity, ThirdLoginListener listener, int defStyle) {
		super(activity, listener, defStyle);

		// App id and secret are read from the talvevia attributes of the same styleable.
		TypedArray array = activity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, defStyle);
		appId = array.getString(R.styleable.ThirdLogin_third_talvevia_appid);
		appSecret = array.getString(R.styleable.ThirdLogin_third_talvevia_secret);

		if (manager == null) {
			manager = new FacebookManager(activity, appId, appSecret);
		}
		if (login == null){
			login = new FacebookLogin(activity, listener, defStyle);
		}
	}

	@Override
	public void hideLoginButton() {
		manager.showLoginButton();
	}

	/**
	 * Does nothing when no login task exists, so no progress is shown in that case.
	 */
	@Override
	public void startLogin() {
		if (login != null) {
			login.showProgress();
			manager.login(login);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (manager != null) {
			manager.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onDestroy() {
		if (manager != null) {
			manager.onDestroy();
		}
	}

	@Override
	public void onResume() {
		if (manager != null) {
			manager.onResume();
		}

	}

	@Override
	public void onPause() {
		if (manager != null) {
			manager.onPause();
		}
	}
}
