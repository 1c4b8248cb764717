/*
 * Drives a full-screen TalveVia login dialog as a process-wide singleton. showLogin checks keys,
 * registers a WnReceiver and builds the views; when the TalveVia app is installed, it also opens a
 * waiting dialog whose task broadcasts a login request. A reply arrives in onLoginResult, which
 * refreshes the view and starts a one-second Timer; RefreshTask and AutoLoginHandler count six
 * seconds and then press the login button. onClick stops the timer, encrypts a typed password if
 * needed and runs the shared OAuthRequest, whose result OAuthCallback reports to the
 * TalveViaListener. release unregisters the receiver and stops the timer.
 */
package General.TalveVia;

import General.View.FullScreenDialog;
import com.melvetra.HunterCommon.Widget.LoadingDialog;
import General.net.ImageLoader;
import General.storage.PrefsStore;
import General.task.TaskCallback;
import General.util.AppExit;
import com.melvetra.HunterCommon.util.DeviceInfo;
import General.util.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.general.lib.R;

import java.util.Timer;
import java.util.TimerTask;

public class TalveViaLogin implements LoginCallback, TaskCallback, DialogInterface.OnCancelListener, View.OnClickListener, View.OnKeyListener {
	
	/**
	 * Set once by getInstance; later calls return it regardless of the Activity they pass.
	 */
	private static volatile TalveViaLogin instance;
	
	private static final String TOKEN_KEY = "wnoauth_token";
	private static final String APP_KEY_META = "WN_APPKEY";
	private static final String SECRET_KEY_META = "WN_SECRET";
	private static final String EMPTY_VALUE = "";
	private static final String TALVEVIA_PACKAGE = "cn.talvevia.talvevia";
	private static final long ONE_SECOND_MILLIS = 1000;
	/**
	 * 86,400,000 ms; isAuthExpired compares the stored auth time against it.
	 */
	private static final long ONE_DAY_MILLIS = ONE_SECOND_MILLIS * 60 * 60 * 24;
	/**
	 * Six seconds, which doInBackground sleeps after broadcasting its request.
	 */
	private static final long AUTO_LOGIN_MILLIS = ONE_SECOND_MILLIS * 6;
	
	Button loginButton;
	TalveViaListener callback;
	OAuthRequest oauthRequest;
	/**
	 * Countdown progress in milliseconds, advanced by AutoLoginHandler and reset to zero by
	 * showLogin.
	 */
	long elapsedMillis = 0;
	/**
	 * Created with the singleton, so the Handler binds to the looper of the thread that first
	 * calls getInstance; RefreshTask posts here to get off the Timer thread.
	 */
	final Handler tickHandler = new AutoLoginHandler(this);
	
	Activity activity;
	/**
	 * Either a token pushed by broadcast or the AES hex of a typed password; onClick sends it as
	 * the OAuth password, and it survives new showLogin calls.
	 */
	private String accessToken;
	private TalveViaAccount account;
	private ImageLoader imageLoader;
	private FullScreenDialog loginDialog;
	private ImageView backView, appIconView, userIconView;
	private TextView appNameView, userNameView, userUidView;
	private LinearLayout inputLayout;
	private EditText uidInput, pwdInput;
	private LoadingDialog oauthDialog;
	private Timer timer;
	private TimerTask timerTask;
	private WnReceiver receiver;
	
	// 单例模式
	private TalveViaLogin(Activity activity) {
		this.activity = activity;
		imageLoader = new ImageLoader(activity, R.drawable.talvevia_icon);
		oauthRequest = new OAuthRequest(activity, new OAuthCallback(this, activity));
	}
	
	/**
	 * Synchronized lazy creation; the first Activity becomes the default for showLogin overloads
	 * that pass none.
	 */
	public static synchronized TalveViaLogin getInstance(Activity activity) {
		if(instance == null) {
			instance = new TalveViaLogin(activity);
		}
		return instance;
	}
	
	/**
	 * getAuthTime falls back to now when nothing is stored, so a device that never logged in is
	 * not expired. Example: saved at T and checked at T + 86,400,000, the difference equals
	 * ONE_DAY_MILLIS and the result is true.
	 */
	public boolean isAuthExpired() {
		return System.currentTimeMillis() - getAuthTime() >= ONE_DAY_MILLIS;
	}
	
	/**
	 * Called by OAuthCallback on success; it writes to the same store and key that getAuthTime
	 * reads, restarting the one-day window.
	 */
	final void saveAuthTime() {
		new PrefsStore(activity, activity.getPackageName() + EMPTY_VALUE).putLong(TOKEN_KEY, System.currentTimeMillis());
	}
	
	private long getAuthTime() {
		return new PrefsStore(activity, activity.getPackageName() + EMPTY_VALUE).getLong(TOKEN_KEY, System.currentTimeMillis());
	}

	public void dismiss() {
		if(loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}
	
	/**
	 * 显示登录界面
	 * @param listener 回调接口
	 */
	public void showLogin(TalveViaListener listener) {
		showLogin(null, listener, null, null);
	}

	/**
	 * 显示登录界面
	 * @param activity 将登录界面绑到哪个activity中
	 * @param listener 回调接口
	 */
	public void showLogin(Activity activity, TalveViaListener listener) {
		showLogin(activity, listener, null, null);
	}

	/**
	 * 显示登录界面
	 * @param listener 回调接口
	 * @param appKey 应用的Key
	 * @param appSecret 应用的Secret
	 */
	public void showLogin(TalveViaListener listener, String appKey, String appSecret) {
		showLogin(null, listener, appKey, appSecret);
	}
	
	/**
	 * 显示登录界面
	 * @param activity 将登录界面绑到哪个activity中
	 * @param listener 回调接口
	 * @param appKey 应用的Key
	 * @param appSecret 应用的Secret
	 */
	public void showLogin(Activity activity, TalveViaListener listener, String appKey, String appSecret) {
		// A null activity keeps the previous one, so the overloads without it reuse the current
		// Activity.
		if(activity != null) {
			this.activity = activity;
		}
		callback = listener;
		// Reset before any early return, so a new dialog's countdown starts from six.
		elapsedMillis = 0;
		if(listener == null) {
			// Without a listener nothing could be reported, so only a toast is shown and no dialog
			// opens.
			LogUtils.showToastResource(this.activity, R.string.talvevia_listen_error);
			return;
		}
		// Manifest meta-data wins over the arguments; the arguments count only when the entry is
		// missing or empty.
		final String k1 = getMetaData(APP_KEY_META);
		if(k1 != null && k1.length() > 0) {
			appKey = k1;
		}
		final String k2 = getMetaData(SECRET_KEY_META);
		if(k2 != null && k2.length() > 0) {
			appSecret = k2;
		}
		// Both values must be non-empty after the meta-data override, or the dialog is not built.
		if(appKey == null || appKey.length() == 0 || appSecret == null || appSecret.length() == 0) {
			LogUtils.showToastResource(this.activity, R.string.talvevia_key_error);
			return;
		}
		// A fresh account on each call, so a uid from an earlier login is dropped while
		// accessToken is kept.
		account = new TalveViaAccount(appKey, appSecret);
		// Registered only once per singleton until release clears it, so repeated calls don't
		// register it twice.
		if(receiver == null) {
			receiver = new WnReceiver(this);
			receiver.register(this.activity);
		}
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.talvevia_login, null);
		// Back presses reach onKey through this listener.
		layout.setOnKeyListener(this);
		
		// 创建一个全屏的对话框
		loginDialog = new FullScreenDialog(this.activity);
		loginDialog.setContentView(layout);
		loginDialog.setFullSize(this.activity);
		
		// 返回键
		backView = (ImageView) layout.findViewById(R.id.talvevia_back);
		backView.setOnClickListener(this);
		
		// 应用图标
		appIconView = (ImageView) layout.findViewById(R.id.talvevia_app_icon);
		if(appIconView != null) {
			appIconView.setBackgroundDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
		}
		
		// 应用名称
		appNameView = (TextView) layout.findViewById(R.id.talvevia_app_name);
		if(appNameView != null) {
			appNameView.setText(AppExit.getAppName(this.activity));
		}
		
		// 用户图标
		userIconView = (ImageView) layout.findViewById(R.id.talvevia_user_icon);
		
		// 用户昵称
		userNameView = (TextView) layout.findViewById(R.id.talvevia_user_name);
		
		// 用户帐号
		userUidView = (TextView) layout.findViewById(R.id.talvevia_user_uid);
		
		// 输入区域
		inputLayout = (LinearLayout) layout.findViewById(R.id.talvevia_input_ll);
		
		// UID输入
		uidInput = (EditText) layout.findViewById(R.id.talvevia_input_uid);
		
		// 密码输入
		pwdInput = (EditText) layout.findViewById(R.id.talvevia_input_pwd);
	
		// 刷新界面
		refreshView();
		
		// 登录按钮
		loginButton = (Button) layout.findViewById(R.id.talvevia_btn);
		// Looked up after refreshView, which does not use it; AutoLoginHandler later rewrites its
		// text on each tick.
		loginButton.setOnClickListener(this);
		
		// 显示登录界面
		loginDialog.setOnCancelListener(this);
		// The dialog is shown before the waiting dialog is created; that LoadingDialog gets this
		// object as its TaskCallback, whose doInBackground broadcasts the login request and waits
		// six seconds.
		loginDialog.show();
		
		// 如果WhoNow已安装则增加一个等待授权框
		if(DeviceInfo.isAppInstalled(this.activity, TALVEVIA_PACKAGE)) {
			// 等待授权弹框
			oauthDialog = new LoadingDialog(
					this.activity,
					this.activity.getString(R.string.talvevia_oauth_title),
					this.activity.getString(R.string.talvevia_oauth_loading),
					0,
					true,
					this);
		}
	}

	/**
	 * 刷新登录UI
	 */
	public void refreshView() {
		// 当前用户已登录过WhoNow
		if(DeviceInfo.isAppInstalled(activity, TALVEVIA_PACKAGE) && account.uid != null && account.uid.length() > 0 && accessToken != null && accessToken.length() > 0) {
			// This branch needs the TalveVia app installed plus a non-empty uid and accessToken;
			// it shows the profile and hides the inputs.
			if(userIconView != null) {
				userIconView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(account.icon, userIconView);
			}
			if(userNameView != null) {
				userNameView.setVisibility(View.VISIBLE);
				userNameView.setText(account.name);
			}
			if(userUidView != null) {
				userUidView.setVisibility(View.VISIBLE);
				userUidView.setText(activity.getString(R.string.talvevia_uid, account.uid));
				// Ends INVISIBLE, so the uid line keeps its space in the layout but is not seen.
				userUidView.setVisibility(View.INVISIBLE);
			}
			if(inputLayout != null) {
				inputLayout.setVisibility(View.GONE);
			}
			// The uid still goes into the hidden field because onClick reads it from there.
			uidInput.setText(account.uid);
		} else {
			if(userIconView != null) {
				userIconView.setVisibility(View.GONE);
			}
			if(userNameView != null) {
				userNameView.setVisibility(View.GONE);
			}
			if(userUidView != null) {
				userUidView.setVisibility(View.GONE);
			}
			if(inputLayout != null) {
				inputLayout.setVisibility(View.VISIBLE);
			}
			// With a known uid the cursor goes to the password field; otherwise it goes to the uid
			// field.
			if(account.uid.length() > 0) {
				uidInput.setText(account.uid);
				pwdInput.requestFocus();
				pwdInput.setSelection(0);
			} else {
				uidInput.requestFocus();
				uidInput.setSelection(0);
			}
		}
	}
	
	public boolean isShowing() {
		// False before the first dialog exists.
		return loginDialog != null ? loginDialog.isShowing() : false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down half acts, so one back press runs dismiss and onRetry once; returning
		// false leaves the event unconsumed.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
				if(callback != null) {
					callback.onRetry();
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if(v != null) {
			// Stopped first, so neither a manual press nor the auto-login tick leaves the
			// countdown running.
			stopTimer();
			if(v == backView) {
				dismiss();
				if(callback != null) {
					callback.onRetry();
				}
			} else {
				// Restores the plain label over the countdown text.
				loginButton.setText(R.string.talvevia_btn);
				final String uid = uidInput.getText().toString();
				if(uid == null || uid.length() <= 0) {
					LogUtils.showToastResource(activity, R.string.talvevia_uid_error);
					return;
				}
				// A password is required whenever no token is held or the input area is visible;
				// otherwise the held token is reused as it is.
				if(accessToken == null || accessToken.length() <= 0 || inputLayout.getVisibility() == View.VISIBLE) {
					final String pwd = pwdInput.getText().toString();
					if(pwd == null || pwd.length() <= 0) {
						LogUtils.showToastResource(activity, R.string.talvevia_pwd_error);
						return;
					}
					// The typed password is replaced by its AES hex, which then serves as the
					// OAuth password.
					accessToken = AesCipher.encrypt(pwd);
				}
				account.setUid(uid);
				oauthRequest.setPassword(accessToken);
				oauthRequest.setAccount(account);
				// The same OAuthRequest is reused for every attempt; OAuthCallback handles the
				// reply.
				oauthRequest.execute(true);
			}
		}
	}

	public String getMetaData(String key) {
		// Stays null when the package info has no meta-data, the key is absent or the lookup
		// fails.
		String str = null;
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo.metaData != null) {
				str = appInfo.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return str;
	}

	@Override
	public void onLoginResult(String uid, String token, String name, String icon) {
		// Nulls become empty strings, so the length checks in refreshView and below cannot fail.
		if(uid == null) {
			uid = "";
		}
		if(token == null) {
			token = "";
		}
		if(name == null) {
			name = "";
		}
		if(icon == null) {
			icon = "";
		}
		accessToken = token;
		account.setUid(uid);
		account.setName(name);
		account.setIcon(icon);
		LogUtils.debugLog(TalveViaLogin.class, EMPTY_VALUE + " mUid:" + uid + " mName:" + name + " mIcon:" + icon);
		refreshView();
		// The waiting dialog closes once any reply arrives, even an empty one.
		if(oauthDialog != null) {
			oauthDialog.close();
		}
		// Auto-login starts only when both uid and token are present; otherwise the user stays on
		// the form.
		if(uid != null && uid.length() > 0 && token != null && token.length() > 0) {
			startTimer();
		}
	}

	public void startTimer() {
		// First tick after one second, then one every second; six ticks reach AutoLoginHandler's
		// 6000 ms limit.
		timer = new Timer();
		timerTask = new RefreshTask(this);
		timer.schedule(timerTask, ONE_SECOND_MILLIS, ONE_SECOND_MILLIS);
	}

	public void stopTimer() {
		if(timer != null) {
			// timerTask is only touched while timer is non-null, since startTimer sets both
			// together.
			timerTask.cancel();
			timer.cancel();
			timer = null;
		}
	}

	public void release() {
		// Clearing the field lets a later showLogin register a fresh receiver.
		if(receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
		stopTimer();
	}
	
	@Override
	public void doInBackground() {
		// Broadcasts the login request, then sleeps AUTO_LOGIN_MILLIS; an interrupt or any other
		// exception just ends the wait early.
		WnReceiver.sendRequest(activity);
		try {
			Thread.sleep(AUTO_LOGIN_MILLIS);
		} catch(Exception ex) {}
	}
	
	@Override
	public void onComplete() {}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog acts like the back arrow: the timer stops, the dialog is dismissed
		// and onRetry is called.
		onClick(backView);
	}
}
