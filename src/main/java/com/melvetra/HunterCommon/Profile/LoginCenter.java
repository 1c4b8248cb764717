/*
 * Entry screen that offers account login, registration, and Sina, QQ and WeiXin sign-in. On
 * creation it starts a settings request; when that ends it hides the third-party buttons the
 * server disables, or the whole bottom bar if the caller passed cancle_bottom. A third-party
 * sign-in reaches onLoginSuccess, which records the platform data and starts the login request,
 * and onRequest trades the token for a player. onRequestEnd then either sends an unregistered
 * account to auto-registration or fills PlayerInstance and calls saveAndEnterMain. Lifecycle calls
 * and activity results are passed on to ThirdLoginManager.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.enums.ShareChannel;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.List;

import General.ThirdLogin.ThirdLoginInfo;
import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginManager;
import General.ThirdLogin.ThirdLoginType;
import codec.token.TokenCodec;
import th.ellazo.service2.CityConfig;
import th.ellazo.ApiError;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.SubscribesDto;

/**
 * 用户登录页
 */
public class LoginCenter extends ServerRequestActivity implements ThirdLoginListener, View.OnClickListener {

	/**
	 * Request ids that onRequest and onRequestEnd switch on.
	 */
	private final int REQUEST_LOGIN = 0;
	private final int REQUEST_SHARE_INFO = 2;

	View sinaLoginView;
	View qqLoginView;
	View weixinLoginView;

	View loginView;
	View registView;
	Button experienceButton;

	/**
	 * Activity request codes checked in onActivityResult; onClick passes 0 for login and 1 for
	 * registration.
	 */
	private final int TYPE_LOGIN = 0;
	private final int TYPE_REGIST = 1;
	private final int TYPE_EXPERIENCE = 2;

	private View bottomView;

	private ThirdLoginManager thirdLoginHelper;
	private ThirdLoginInfo thirdLoginInfo;
	/**
	 * thirdType holds a ShareChannel name once onLoginSuccess has mapped it. thirdToken is the
	 * platform access token: it is sent encoded at login and stored as-is under a per-platform key
	 * afterwards.
	 */
	private String thirdType;
	private String thirdUid;
	private String thirdToken;

	/**
	 * Holds the cancle_bottom extra. Any non-null value hides the bottom bar once settings load
	 * and makes Back simply finish.
	 */
	private String cancelBottom = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_center);

		cancelBottom = getIntent().getStringExtra("cancle_bottom");
		loginView = findViewById(R.id.login);
		registView = findViewById(R.id.regist);
		sinaLoginView = findViewById(R.id.thirdlogin_sina);
		qqLoginView = findViewById(R.id.login_qq);
		weixinLoginView = findViewById(R.id.thirdlogin_weixin);
		experienceButton = (Button) findViewById(R.id.now_experience);
		bottomView = findViewById(R.id.bottom);
		// All sign-in options start visible and the experience button hidden; the settings request
		// may hide some options when it ends.
		bottomView.setVisibility(View.VISIBLE);
		sinaLoginView.setVisibility(View.VISIBLE);
		qqLoginView.setVisibility(View.VISIBLE);
		weixinLoginView.setVisibility(View.VISIBLE);
		findViewById(R.id.login_third).setVisibility(View.VISIBLE);
		experienceButton.setVisibility(View.GONE);
		loginView.setOnClickListener(this);
		registView.setOnClickListener(this);
		sinaLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		weixinLoginView.setOnClickListener(this);
		experienceButton.setOnClickListener(this);
		// Starts the settings request at once so the third-party buttons can be matched to the
		// server configuration.
		putNewRequest(0, REQUEST_SHARE_INFO, -1);

		// The manager is built with request code -1, which is none of the codes onActivityResult
		// switches on itself.
		int requestCode = -1;
		thirdLoginHelper = new ThirdLoginManager(this, requestCode, R.style.MyDivThirdLogin1, this);
		thirdLoginHelper.setListener(this);
		thirdLoginHelper.bindClickListeners();
	}

	@Override
	public void requestRefreshData() {

	}

	@Override
	public void requestRefreshUI() {

	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		switch (request.requestId) {

			case REQUEST_LOGIN:
				InfoDto result;
				// Only a mapped third-party type runs the SNS login. The token is encoded with
				// TokenCodec, and the response's PlayerDto supplies playerInfo, userId and
				// AppBasic.pushToken. thirdType is set by onLoginSuccess, the only place that
				// starts this request.
				if (thirdType.equals(ShareChannel.SinaWeibo.name()) || thirdType.equals(ShareChannel.QQ.name()) || thirdType.equals(ShareChannel.WeiXin.name())) {

					result = ServerErrorHandler.loginWithSns(TokenCodec.encode(thirdToken), thirdType,
							DeviceInfo.collectClientInfo(this));

					playerInfo = (PlayerDto) result.data;
					userId = ((PlayerDto) result.data).id;

					AppBasic.pushToken = ((PlayerDto) result.data).nickname;
				}
				// 登录成功后取服务器设置的推送订阅
				SubscribesDto dto = CityConfig.getPush().getSubscribes();

				// 设置推送的监听列表
				List<String> subList = dto.subscribes;
				// Subscriptions are joined with a trailing '#', e.g. [a, b] becomes "a#b#"; a null
				// or empty list stores null.
				if (subList != null && subList.size() > 0) {
					StringBuilder strbld = new StringBuilder("");
					for (int i = 0; i < subList.size(); i++) {
						strbld.append(subList.get(i) + "#");
					}
					AppPrefs.putInfo(this, "key_push_subscribes", strbld.toString());
				} else {
					AppPrefs.putInfo(this, "key_push_subscribes", null);
				}

				// 取得所有的监听列表
				List<String> allSubList = dto.allSubscribes;
				// The full subscription list uses the same encoding under its own key.
				if (allSubList != null && allSubList.size() > 0) {
					StringBuilder strbld = new StringBuilder("");
					for (int i = 0; i < allSubList.size(); i++) {
						strbld.append(allSubList.get(i) + "#");
					}
					AppPrefs.putInfo(this, "key_push_all_subscribes",
							strbld.toString());
				} else {
					AppPrefs.putInfo(this, "key_push_all_subscribes", null);
				}

				break;
			case REQUEST_SHARE_INFO:
				// Refreshes the shared server settings only when HunterServerSetting reports that
				// an update is needed.
				if (HunterServerSetting.requestUpdate()) {
					HunterServerSetting.updatSetting();
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each lifecycle step is passed to the third-party manager after the activity's own step.
		if (thirdLoginHelper != null) {
			thirdLoginHelper.onPlatformDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (thirdLoginHelper != null) {
			thirdLoginHelper.onPlatformPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (thirdLoginHelper != null) {
			thirdLoginHelper.onPlatformResume();
		}
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		// Server errors go to the shared handler first. A returned flag of 3 means the third-party
		// account is not registered yet. Auto-registration then opens with the platform nickname,
		// the access token passed as openId, the sex and the type, and the usual end handling is
		// skipped.
		if ( (error != null) && (error instanceof ApiError.ServerException)) {
			int nextWorkedFlag = ServerErrorHandler.handleErrorWithMessage(LoginCenter.this,
					getErrorTitle(request), this, error);
			switch (nextWorkedFlag) {
				case 3:
					// 第三方账号尚未注册，转到自动注册
					Intent i = new Intent();
					i.setClass(this, ThirdAutoRegistActivity.class);
					i.putExtra("nickname", thirdLoginInfo.nickname);
					i.putExtra("openId", thirdLoginInfo.accessToken);
					i.putExtra("sex", thirdLoginInfo.sex);
					i.putExtra("thirdType", thirdType);
					startActivity(i);
					return true;
			}
		}

		// Other errors, and every success, go through the base handling before the per-request
		// branches below.
		super.onRequestEnd(request, error);

		if (error == null) {
			switch (request.requestId) {
				case REQUEST_LOGIN:
					// Copies id, sex, level, nickname and avatar into PlayerInstance before saving
					// and leaving.
					PlayerInstance.getInstance().id = this.playerInfo.id;

					PlayerInstance.getInstance().sex = this.playerInfo.sex;
					PlayerInstance.getInstance().level = this.playerInfo.level;
					PlayerInstance.getInstance().nickname = this.playerInfo.nickname;

					PlayerInstance.getInstance().user.avatar = this.playerInfo.user.avatar;

					saveAndEnterMain();
					break;
				case REQUEST_SHARE_INFO:
					// With cancle_bottom set, the whole bottom bar is hidden. Otherwise each
					// third-party button is hidden when its app login is off in
					// HunterServerSetting, and the bar is shown.
					if (cancelBottom != null) {
						bottomView.setVisibility(View.GONE);
					} else {
						if (!HunterServerSetting.getInstance().getSystem().getHula().getQqlogin().isAppEnable()) {
							qqLoginView.setVisibility(View.GONE);
						}
						if (!HunterServerSetting.getInstance().getSystem().getHula().getWeixinlogin().isAppEnable()) {
							weixinLoginView.setVisibility(View.GONE);
						}
						if (!HunterServerSetting.getInstance().getSystem().getHula().getSinalogin().isAppEnable()) {
							sinaLoginView.setVisibility(View.GONE);
						}
						bottomView.setVisibility(View.VISIBLE);
					}
				default:
					break;

			}
		}
		return true;
	}

	/**
	 * Stores the token under the key for the platform used; a QQ sign-in, for example, writes
	 * qq_token and last_login_type QQ. Then it saves the user id and returns RESULT_OK, and sets
	 * all listed launcher flags. It opens jump intent 3 with the caller's _gotomessage flag,
	 * refreshes the left frame and finishes.
	 */
	private void saveAndEnterMain() {

		if (thirdType.equals(ShareChannel.SinaWeibo.name())) {
			AppPrefs.putInfo(this, "sina_token", thirdToken);
			AppPrefs.putInfo(this, "last_login_type", ShareChannel.SinaWeibo.name());

		} else if (thirdType.equals(ShareChannel.QQ.name())) {
			AppPrefs.putInfo(this, "qq_token", thirdToken);
			AppPrefs.putInfo(this, "last_login_type", ShareChannel.QQ.name());


		} else if (thirdType.equals(ShareChannel.WeiXin.name())) {
			AppPrefs.putInfo(this, "weixin_openid", thirdToken);
			AppPrefs.putInfo(this, "last_login_type", ShareChannel.WeiXin.name());
		}
		AppPrefs.setUserId(this, userId);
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
		startActivity(intent);
		ProfileMain.sendRefreshLeftFrame(this);
		finish();

	}

	@Override
	public void onClick(View v) {
		// Login and registration build an intent for the startActivityForResult call at the end,
		// with request codes 0 and 1. The third-party views hand off to the manager and return
		// before that call.
		Intent intent = new Intent();
		int requestCode = 0;
		int id = v.getId();
		if (id == R.id.login) {
			intent.setClass(this, LoginActivity.class);
		} else if (id == R.id.regist) {
			intent.setClass(this, RegistActivity.class);
			requestCode = 1;
		} else if (id == R.id.now_experience) {
			intent = AppBasic.getInstance().getJumpIntent(3);
			intent.putExtra("_gotomessage",
					getIntent().getBooleanExtra("_gotomessage", false));
			startActivity(intent);
			finish();
		} else {
			if (id == R.id.thirdlogin_sina) {
				thirdLoginHelper.clickSina();
			} else if (id == R.id.login_qq) {
				thirdLoginHelper.clickQq();
			} else if (id == R.id.thirdlogin_weixin) {
				thirdLoginHelper.clickWeixin();
			}
			return;
		}

		startActivityForResult(intent, requestCode);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result for code 0, 1 or 2 means the user is signed in, so this screen also ends
		// with RESULT_OK. Every result is then passed to the base class and to the third-party
		// manager.
		switch (requestCode) {
			case TYPE_LOGIN:
			case TYPE_REGIST:
			case TYPE_EXPERIENCE:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (thirdLoginHelper != null) {
			thirdLoginHelper.onPlatformActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Set from the SNS login response in onRequest and saved by saveAndEnterMain.
	 */
	String userId;
	PlayerDto playerInfo = null;

	@Override
	public void onBackPressed() {
		// When opened with cancle_bottom, Back just closes this screen; otherwise it shows an exit
		// dialog.
		if (cancelBottom != null) {
			finish();
		} else {
			DialogHelper.showExitDialog(this);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {

	}

	@Override
	public void onLoginSuccess(ThirdLoginInfo info) {
		// Keeps the platform info for auto-registration and maps the ThirdLoginType name to a
		// ShareChannel name: QQ to QQ, Sina to SinaWeibo and WeiXin to WeiXin, so later checks
		// match. An unknown type is left as it is. It then starts the login request.
		this.thirdLoginInfo = info;
		this.thirdType = info.type;
		this.thirdUid = info.openId;
		this.thirdToken = info.accessToken;
		if (ThirdLoginType.QQ.name().equals(thirdType)) {
			thirdType = ShareChannel.QQ.name();
		} else if (ThirdLoginType.Sina.name().equals(thirdType)) {
			thirdType = ShareChannel.SinaWeibo.name();
		} else if (ThirdLoginType.WeiXin.name().equals(thirdType)) {
			thirdType = ShareChannel.WeiXin.name();
		}
		putNewRequest(0, REQUEST_LOGIN);
	}

	@Override
	public void onLoginFail(String error) {
	}

	@Override
	public void onLoginCancel() {

	}
}
