/*
 * Signs a user in with a username and password, then saves the account and moves on. A click on
 * the login view checks both fields and starts request 0. onRequest performs the login and stores
 * the player and the push subscription lists. onRequestEnd then copies the player's fields into
 * the shared PlayerInstance before saveAndEnterMain saves the credentials, sets the launcher flags
 * and finishes. A forgotten-password link has its own listener, and getErrorTitle gives each
 * request its own failure title.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.enums.ShareChannel;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.List;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.SubscribesDto;

/**
 * 用户登录
 */
public class LoginActivity extends ServerRequestActivity implements View.OnClickListener,
		ServerErrorHandler.ErrorCallback {

	/**
	 * Request id for the password-reset call; onRequest, onRequestEnd and getErrorTitle all branch
	 * on it alongside the login id 0.
	 */
	private static final int REQUEST_FIND_PWD = 1;

	EditText userNameInput;
	EditText passwordInput;
	TextView forgetPasswordView;
	LinearLayout findPasswordView;

	/**
	 * Player id taken from the login response in onRequest and written to prefs by
	 * saveAndEnterMain, so it holds a value only after a login request has run.
	 */
	String playerId;

	/**
	 * Reset-password response; onRequestEnd shows its info text in the success dialog.
	 */
	InfoDto<Void> findPasswordResult = null;

	PopupDialog2 waitDialog;

	/**
	 * Filled in onRequest and read in onRequestEnd, which reads it only when the request ended
	 * with no error.
	 */
	PlayerDto playerInfo = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.login);

		Button cancelButton = (Button) findViewById(R.id.btn_back);
		cancelButton.setOnClickListener(new LoginCancelListener(this));
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(R.string.login_title);

		findViewById(R.id.login)
				.setOnClickListener(this);

		userNameInput = (EditText) this.findViewById(R.id.user);
		passwordInput = (EditText) this.findViewById(R.id.pwd);

		// 登录账号输入以前成功的用户名
		Object old = AppPrefs.loadCredentials(this);

		// Only a stored Credentials object with a non-null user name prefills the field; focus
		// then moves to the password box, so only the password has to be typed.
		if (null != old && old instanceof Credentials) {
			String username = ((Credentials) old).getUserName();

			if (null != username) {
				userNameInput.setText(username);
				passwordInput.requestFocus();
			}
		}

		// 用户忘记密码
		LayoutInflater flt = LayoutInflater.from(this);
		// Builds a separate layout holding an info text and an empty number field for the
		// forgotten-password flow; the forget link below gets its own listener, which receives
		// this activity.
		findPasswordView = (LinearLayout) flt.inflate(R.layout.input_content_layout, null);
		TextView tv = (TextView) findPasswordView.findViewById(R.id.info);
		tv.setText(R.string.find_password_info);
		EditText et = (EditText) findPasswordView.findViewById(R.id.num);
		et.setText("");
		forgetPasswordView = (TextView) findViewById(R.id.forget_password);
		forgetPasswordView.setOnClickListener(new LoginFindPasswordClickListener(this));
	}

	/***
	 * 输入合法性检验
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// 用户名
		if (userNameInput.getText().toString().length() < 1) {
			// Empty fields fail in order, user name first and then password. Each moves focus to
			// the empty field, shows a confirm dialog under the login title and returns false, so
			// no request starts. Only length is checked, so a field of spaces passes.
			userNameInput.requestFocus();
			DialogHelper.showResourceConfirm(this, R.string.login_title,
					R.string.regist_name_wrong_empty);
			return false;
		}
		// 密码
		if (passwordInput.getText().toString()
				.length() < 1) {
			passwordInput.requestFocus();
			DialogHelper.showResourceConfirm(this, R.string.login_title,
					R.string.regist_pwd_wrong_empty);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		// Only the login view is handled here; it starts the request that onRequest handles as
		// case 0, and only after checkInput has passed.
		if (view.getId() == R.id.login) {
			if (checkInput()) {// 检验输入是否合法
				putNewRequest(0, 0);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Error-callback dialog: a checked result goes on exactly as a successful login would.
		if (isChecked == true) {
			saveAndEnterMain();
		}
	}

	/**
	 * Finishes a login. It saves the typed name and password, the player id and the Normal login
	 * type, and returns RESULT_OK to the caller. It then sets every listed launcher flag to true
	 * and opens jump intent 3 with the caller's _gotomessage flag, which is false when absent.
	 * Last, it broadcasts a left-frame refresh and closes this screen.
	 */
	private void saveAndEnterMain() {
		Credentials account = new Credentials(userNameInput.getText().toString(),
				passwordInput.getText().toString());
		AppPrefs.saveAccount(this, account);
		AppPrefs.setUserId(this, playerId);
		AppPrefs.putInfo(this, "last_login_type", ShareChannel.Normal.name());
		this.setResult(RESULT_OK);

		AppPrefs.setLauncherFlag(this, "main_launcher_one", true);
		AppPrefs.setLauncherFlag(this, "main_launcher_two", true);
		AppPrefs.setLauncherFlag(this, "main_launcher_three", true);

		AppPrefs.setLauncherFlag(this, "egg_info_launcher", true);
		AppPrefs.setLauncherFlag(this, "task_launcher", true);
		AppPrefs.setLauncherFlag(this, "task_info_launcher", true);
		AppPrefs.setLauncherFlag(this, "treasure_launcher", true);
		AppPrefs.setLauncherFlag(this, "treasure_info_launcher", true);
		AppPrefs.setLauncherFlag(this, "task_finsh_launcher", true);
		AppPrefs.setLauncherFlag(this, "egg_secend_info_launcher", true);
		AppPrefs.setLauncherFlag(this, "main_launcher_four", true);

		Intent intent = AppBasic.getInstance().getJumpIntent(3);
		intent.putExtra("_gotomessage",
				getIntent().getBooleanExtra("_gotomessage", false));
		this.startActivity(intent);
		// 发送广播通知LeftFrame刷新自己的UI
		ProfileMain.sendRefreshLeftFrame(this, true);
		this.finish();
	}

	@Override
	public void requestRefreshData() {
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		switch (request.requestId) {

			case 0:
				// The response's data is cast to PlayerDto for playerInfo, playerId and the push
				// token below.
				InfoDto result = ServerErrorHandler.login(userNameInput
								.getText().toString(),
						passwordInput.getText().toString(),
						DeviceInfo.collectClientInfo(this)
				);
				playerInfo = (PlayerDto) result.data;

				// 登录成功后取服务器设置的推送订阅
				SubscribesDto dto = CityConfig.getPush().getSubscribes();

				// 设置推送的监听列表
				List<String> subList = dto.subscribes;
				// Joins the list with a trailing separator, e.g. [a, b] becomes "a#b#"; a null or
				// empty list stores null under the key instead.
				if (subList != null && subList.size() > 0) {
					StringBuilder strbld = new StringBuilder("");
					for (int i = 0; i < subList.size(); i++) {
						strbld.append(subList.get(i) + "#");
					}
					AppPrefs.putInfo(this, "key_push_subscribes", strbld.toString());
				}
				else {
					AppPrefs.putInfo(this, "key_push_subscribes", null);
				}

				// 取得所有的监听列表
				List<String> allSubList = dto.allSubscribes;
				// Same encoding for the full subscription list, stored under its own key.
				if (allSubList != null && allSubList.size() > 0) {
					StringBuilder strbld = new StringBuilder("");
					for (int i = 0; i < allSubList.size(); i++) {
						strbld.append(allSubList.get(i) + "#");
					}
					AppPrefs.putInfo(this, "key_push_all_subscribes",
							strbld.toString());
				}
				else {
					AppPrefs.putInfo(this, "key_push_all_subscribes", null);
				}

				// The id goes to playerId and the nickname to AppBasic.pushToken; both are read
				// after the request ends.
				playerId = ((PlayerDto) result.data).id;

				// 用户登入成功 则申请使用此字段
				AppBasic.pushToken = ((PlayerDto) result.data).nickname;

				break;
			case REQUEST_FIND_PWD:
				// Sends the value carried in request.result; with no break this case runs on into
				// default, which only breaks.
				findPasswordResult = ServerErrorHandler.getPlayerWs().requestResetPassword((String) request.result);
			default:
				break;

		}

		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		// The base class handles the end of the request first; the branches below run only when
		// there was no error.
		super.onRequestEnd(request, error);
		if (error == null) {
			switch (request.requestId) {
				// Copies id, sex, level, nickname and avatar from playerInfo into the shared
				// PlayerInstance before saveAndEnterMain leaves this screen.
				case 0:
					// 设置基本信息
					PlayerInstance.getInstance().id = this.playerInfo.id;
					PlayerInstance.getInstance().sex = this.playerInfo.sex;
					PlayerInstance.getInstance().level = this.playerInfo.level;
					PlayerInstance.getInstance().nickname = this.playerInfo.nickname;

					PlayerInstance.getInstance().user.avatar = this.playerInfo.user.avatar;
					saveAndEnterMain();
					break;
				case REQUEST_FIND_PWD:
					// Shows the reset response's info message under the success title.
					DialogHelper.showResIdMessage(LoginActivity.this, R.string.find_sucess,
							findPasswordResult.info, null);

					break;

			}
		}
		return true;
	}

	@Override
	protected String getErrorTitle(ServerRequest request) {
		// Gives each request id its own failure title; any other id gets the base class title.
		String errorTitle = null;
		switch (request.requestId) {
			case 0:
				errorTitle = getResources().getString(R.string.login_failed);
				break;
			case REQUEST_FIND_PWD:
				errorTitle = getResources().getString(R.string.find_failed);
				break;
			default:
				errorTitle = super.getErrorTitle(request);
		}
		return errorTitle;
	}

	@Override
	public void requestRefreshUI() {
	}

	@Override
	protected boolean usingDialogWaring() {
		return true;
	}
}
