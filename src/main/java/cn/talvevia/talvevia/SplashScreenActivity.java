/*
 * Launch screen that loads saved credentials on create and shows a server-choice dialog on resume
 * in debug mode. When requestRefreshData runs outside debug mode, startLoginRequest starts the ad
 * services. It then queues a login request if a password or a Sina, QQ or WeiXin token is stored;
 * otherwise it marks the request finished at once. The request work logs in by the last login
 * type, applies server settings and push subscriptions, and on Wi-Fi uploads pending logs as an
 * encrypted, zipped file. onRequestEnd records the player and a success flag, then posts message 0
 * to uiHandler. routeAfterSplash opens the main screen or LoginCenter and finishes the activity.
 */
package cn.talvevia.talvevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.talvevia.talvevia.Main.MainActivity;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Json.LogoInfo;
import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.net.LogUploader;
import com.melvetra.HunterCommon.enums.ShareChannel;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;
import com.melvetra.HunterCommon.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import cn.talvevia.talvevia.Third.AesUtil;
import codec.token.TokenCodec;
import th.ellazo.service2.CityConfig;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.SubscribesDto;
import th.ellazo.service2.dto.VersionDto;

public class SplashScreenActivity extends ServerRequestActivity {
	protected int splashDelay = 1000;
	ImageView splashView;
	boolean dataReady = false;
	/**
	 * Set true either when no login is needed or when the login request ends; uiHandler receives
	 * message 0 right after each.
	 */
	boolean requestFinished = false;
	
	/**
	 * Holds whatever AppPrefs.loadCredentials returns. It counts as login info only when it is a
	 * Credentials with a non-null password.
	 */
	private Object loginInfo = null; 
	/**
	 * Overwritten in onCreate from the is_debug resource via parseBoolean.
	 */
	private boolean debugMode = true;
	private boolean splashShown = false;
	BroadcastReceiver adReceiver;
	private String appStartUrl;
	
	private static final int REQUEST_QQ_LOGIN = 1;
	private static final int REQUEST_LOGIN = 0;
	
	/**
	 * Filled from the login response in onRequestEnd. routeAfterSplash reads its fields only when
	 * loginSucceeded is true.
	 */
	PlayerDto player = null;
	
	public static final String ADS_URL = "ads_url";
	
	private final Handler uiHandler = new SplashHandler(this);
	
	VersionDto versionInfo = null;
	int selectedServer = 0;
	String proxyAddress = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		debugMode = Boolean.parseBoolean(getString(R.string.is_debug));
		
		setContentView(R.layout.splash);
		splashView = (ImageView)findViewById(R.id.splash);
		
		loginInfo = AppPrefs.loadCredentials(this);
		
		// This needs HunterApp.onCreate to have run already, because destroyBaiduMap returns the
		// stored instance.
		AppBasic.userAgent = HunterApp.destroyBaiduMap().getUserAgent();

	}
	
	/**
	 * In debug builds the server selection dialog is shown first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(debugMode)
			showDialog(1);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(debugMode) {
			try {
				// dismissDialog throws if dialog 1 was never shown through showDialog, so the
				// exception is ignored.
				dismissDialog(1);
			} catch (Exception e) { }
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the first back press, not auto-repeats, opens the exit dialog, and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			DialogHelper.showExitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch, so taps on the splash do nothing.
		return true;
	}
	
	/**
	 * Goes to the main screen only if the login request succeeded and some stored credential or
	 * token still exists; otherwise it goes to LoginCenter. On success it first copies id, sex,
	 * level, nickname and avatar into the shared player instance and saves the user id.
	 */
	final void routeAfterSplash() {

		if(loginSucceeded && (hasLoginInfo() || hasStoredToken("sina_token") || hasStoredToken("qq_token")
								|| hasStoredToken("weixin_openid"))) {
			PlayerInstance.getInstance().id = player.id;
			PlayerInstance.getInstance().sex = player.sex;
			PlayerInstance.getInstance().level = player.level;
			PlayerInstance.getInstance().nickname = player.nickname;
			PlayerInstance.getInstance().user.avatar = player.user.avatar;
			
			AppBasic.playerNickname = player.nickname;
			
			AppPrefs.setUserId(this, player.id);

			// appStartUrl comes from the session token set in initServerSettings. If it is
			// non-empty, MainActivity is opened plainly. If not, jump id 3 is used and the
			// launching intent's _gotomessage flag is passed along.
			if(appStartUrl != null && !appStartUrl.equals(""))
				startActivity(new Intent(this, MainActivity.class));
			else {
				Intent i = AppBasic.getApp().getJumpIntent(3);
				i.putExtra("_gotomessage", getIntent().getBooleanExtra("_gotomessage", false));
				startActivity(i);
			}
		} else {
			startActivity(new Intent(this, LoginCenter.class));
		}
		// Runs in every branch, so back never returns to the splash.
		this.finish();
	}
	
	@Override
	public void requestRefreshData() {
		// In debug mode nothing starts here.
		if(!debugMode)
			startLoginRequest();
	}
	@Override
	public void requestRefreshUI() {
	}
	/**
	 * Does the work for request id 1 and returns false on every path, including after a successful
	 * upload.
	 */
	@Override
	protected boolean onRequest(ServerRequest serverRequest) {
		switch(serverRequest.requestId) {
		case 1:
			// A null or Normal last login type uses the username and password. Each SNS branch
			// needs its type name to match exactly and its token to be stored. For example, type
			// "QQ" with a stored qq_token calls loginWithSns with the encoded token and channel
			// "QQ". If no branch matches, result is not assigned here.
			if((AppPrefs.getInfo(this, "last_login_type") == null || 
					AppPrefs.getInfo(this, "last_login_type").equals(ShareChannel.Normal.name())) && hasLoginInfo()) {
				InfoDto infoDto = ServerErrorHandler.login(((Credentials) loginInfo).getUsername(), ((Credentials) loginInfo).getPassword(), 
		        		DeviceInfo.collectClientInfo(this));				
				serverRequest.result = infoDto;
				// Server settings and subscriptions are refreshed only after one of the login
				// branches has run.
				initServerSettings();
				saveSubscribes();
			} else if(ShareChannel.SinaWeibo.name().equals(AppPrefs.getInfo(this, "last_login_type"))
					&& hasStoredToken("sina_token")) {
				InfoDto infoDto = ServerErrorHandler.loginWithSns(TokenCodec.encode(AppPrefs.getInfo(this, "sina_token")), "SinaWeibo", DeviceInfo.collectClientInfo(this));
				serverRequest.result = infoDto;
				initServerSettings();
				saveSubscribes();
			} else if(ShareChannel.QQ.name().equals(AppPrefs.getInfo(this, "last_login_type"))
					&& hasStoredToken("qq_token")) {
				InfoDto infoDto = ServerErrorHandler.loginWithSns(TokenCodec.encode(AppPrefs.getInfo(this, "qq_token")), "QQ", DeviceInfo.collectClientInfo(this));
				serverRequest.result = infoDto;
				initServerSettings();
				saveSubscribes();
			} else if(ShareChannel.WeiXin.name().equals(AppPrefs.getInfo(this, "last_login_type"))
					&& hasStoredToken("weixin_openid")) {
				InfoDto infoDto = ServerErrorHandler.loginWithSns(TokenCodec.encode(AppPrefs.getInfo(this, "weixin_openid")), "WeiXin", DeviceInfo.collectClientInfo(this));
				serverRequest.result = infoDto;
				initServerSettings();
				saveSubscribes();
			}
			
			ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// logs are uploaded over Wi-Fi only
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI ) {
				
				LogoInfo info = mgr.getLogInfo();
				if(info != null && info.getLogs() != null && info.getLogs().size() > 0) {
					com.google.gson.Gson jc = new com.google.gson.Gson();
					String jsonString = jc.toJson(info);
					
					// The JSON is encrypted before it is written. That single file is then zipped
					// and uploaded.
					String aescontent = AesUtil.encrypt(jsonString);
					
					File tut1 = new File(getExternalCacheDir() + "talvevia_log");
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(tut1);
						fos.write(aescontent.getBytes());
						fos.close();
					}
					catch (IOException e){};
					
					File zip = new File(getExternalCacheDir() + "log_zip.zip");
					Collection<File> files = new ArrayList<File>();
					files.add(tut1);
					try {
						ZipUtils.zipFiles(files, zip);
					}catch (IOException e){};
					// IOExceptions from writing and zipping are swallowed. This check is the only
					// guard, and it skips the upload when no zip file exists.
					if(!zip.exists())
						return false;
					LogUploader client = new LogUploader();
					InfoDto info2 = client.uploadFile(zip);
					// Logs are cleared only when the server answers with info "success". On a null
					// reply or any other answer, they remain for a later attempt.
					if(info2==null||!info2.info.equals("success")) 
						return false;
					mgr.clearLogs();
				}
			}
			
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	protected boolean onRequestStart(ServerRequest serverRequest) {
		return true;
	}
	
	/**
	 * Read by routeAfterSplash together with the stored-credential checks.
	 */
	private boolean loginSucceeded = false;
	
	@Override
	protected boolean onRequestEnd(ServerRequest serverRequest, Exception exception) {
		// On an error the base class handles the request, and neither requestFinished nor
		// uiHandler is touched.
		if(exception != null) {
			return super.onRequestEnd(serverRequest, exception);
		}
		
		switch(serverRequest.requestId) {
		case 1:
			// A null result, as when no login branch matched, counts as a failed login.
			if(exception == null && serverRequest.result != null) {
				InfoDto infoDto = (InfoDto)serverRequest.result;
				// The response data must be a PlayerDto; any other type throws ClassCastException.
				player = (PlayerDto)infoDto.data;
				loginSucceeded = true;
			} else {
				loginSucceeded = false;
			}
			break;
		default:
			break;
		}
		requestFinished = true;
		// This path and the no-credential path in startLoginRequest both end by setting
		// requestFinished and posting message 0.
		uiHandler.sendEmptyMessage(0);
		return true;
	}
	
	final void scheduleSplashEnd() {
		// Posts a SplashStarter to uiHandler with an 800 ms delay.
		uiHandler.postDelayed(new SplashStarter(this), 800);
	}
	
	/**
	 * Refreshes server settings when HunterServerSetting reports an update is due. It then stores
	 * the hots uri as the session token and the activity list uri as the session secret.
	 * appStartUrl reads the token back, so the hots uri decides routeAfterSplash's branch.
	 */
	private void initServerSettings() {
		
		if (HunterServerSetting.requestUpdate())
			HunterServerSetting.updatSetting();

		
		((AppBasic)getApplication()).setSessionToken(
				HunterServerSetting.getInstance().getSystem().getHots().getUri());
		((AppBasic)getApplication()).setSessionSecret(
				HunterServerSetting.getInstance().getSystem().getActivityList().getUri());
		
		appStartUrl = ((AppBasic)getApplication()).getSessionToken();
		
		// While this flag is on, the app cache is cleared on every successful login branch.
		if(HunterServerSetting.getInstance().getSystem().getCcc().isAppEnable()) {
			Utility.clearAppCache(this);
		}
	}

	/**
	 * Stores both subscription lists as '#'-terminated strings, so [a, b] becomes "a#b#". A null
	 * or empty list stores null instead.
	 */
	private void saveSubscribes() {
		SubscribesDto subscribesDto = CityConfig.getPush().getSubscribes();
		
		if(subscribesDto.subscribes != null && subscribesDto.subscribes.size() > 0) {
			StringBuilder sb = new StringBuilder("");
			for(int i=0;i<subscribesDto.subscribes.size();i++)
				sb.append(subscribesDto.subscribes.get(i) + "#");
			
			AppPrefs.putInfo(this, "key_push_subscribes", sb.toString());
		} else
			AppPrefs.putInfo(this, "key_push_subscribes", null);
		
		if(subscribesDto.allSubscribes != null && subscribesDto.allSubscribes.size() > 0) {
			StringBuilder sb = new StringBuilder("");
			for(int i=0;i<subscribesDto.allSubscribes.size();i++)
				sb.append(subscribesDto.allSubscribes.get(i) + "#");
			
			AppPrefs.putInfo(this, "key_push_all_subscribes", sb.toString());
		} else
			AppPrefs.putInfo(this, "key_push_all_subscribes", null);
	}
	
	@Override
	protected boolean usingDialogWaring() {
		return true;
	}

	final void startLoginRequest() {
		startAdServices();
		// With no usable password and no stored token, no request is queued and the flow finishes
		// at once.
		if(!hasLoginInfo() && !hasStoredToken("sina_token")
				                 && !hasStoredToken("qq_token") && !hasStoredToken("weixin_openid")) {
			requestFinished = true;
			uiHandler.sendEmptyMessage(0);
		} else {
			// The login work is done in onRequest under request id 1.
			putNewRequest(0, 1);
		}
	}
	/**
	 * Static, so added entries last across activity instances and are listed before the built-in
	 * servers.
	 */
	static ArrayList<String> extraServers = new ArrayList<String>();
	
	ArrayList<String> serverChoices = new ArrayList<String>();
	@Override
	protected Dialog onCreateDialog(int id) {
		// Built-in host:port choices, appended after extraServers each time the dialog is created.
		String servers[] = new String[]{ "api.server.example:80",
											"192.168.1.200:80", "192.168.1.200:9993",
											"192.168.1.201:9993", "192.168.1.201:9995",
											"192.168.1.254:9999",
											"192.168.1.222:9999"};
		
		// Cleared first so that rebuilding the dialog does not duplicate entries.
		serverChoices.clear();
		serverChoices.addAll(extraServers);
		for(String s:servers)
			serverChoices.add(s);
		
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("单选按钮对话框");
		// -1 leaves no item preselected.
		builder.setSingleChoiceItems(serverChoices.toArray(new String[0]), -1,
				new ProxyChoiceListener(this));

		builder.setPositiveButton("确定", new DialogCancelListener(this));
		
		builder.setNeutralButton("设置IP", new ProxyAddressDialogListener(this));
		
		builder.setNegativeButton("显示代理", new ProxyServerDialogListener(this));

		
		dialog = builder.create();
		// The dialog is not cancelable, so back cannot dismiss it and a button must be used.
		dialog.setCancelable(false);
		
		return dialog;
	}
	
	/**
	 * Any click routed here cancels the dialog, opens LoginCenter and ends the splash.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		dialog.cancel();
		startActivity(new Intent(this, LoginCenter.class));
		finish();
	}

	private boolean hasLoginInfo() {
		// A Credentials with a null password counts as no login info, even when it has a username.
		return loginInfo != null && (loginInfo instanceof Credentials)
				&& ((Credentials)loginInfo).getPassword() != null;
	}
	
	private boolean hasStoredToken(String key) {
		// Only presence is checked, so any stored non-null value counts.
		return AppPrefs.getInfo(this, key) != null;
	}
	
	/**
	 * Copies login data from the launching intent's extras into preferences: the decrypted
	 * account, the Sina and QQ tokens, and the last login type. Missing extras become empty
	 * strings, so the length checks skip them. Returns true only when an account or a token was
	 * saved; a lastType alone leaves it false.
	 */
	private boolean updateLoginInfoFromIntent() {
		boolean result = false;
		
		Log.d("splash", "updateLoginInfoFromEggShow");
		
		Intent intent = getIntent();
		if(intent == null) {
			Log.d("splash", "updateLoginInfoFromEggShow, intent is null");
			return result;
		}
		
		Bundle bundle = intent.getExtras();
		if(bundle == null) {
			Log.d("splash", "updateLoginInfoFromEggShow, bundle is null");
			return result;
		}
		
		String username = bundle.getString("username");
		String password = bundle.getString("password");
		String SinaToken = bundle.getString("SinaToken");
		String QQtoken = bundle.getString("QQtoken");
		String lastType = bundle.getString("lastType");
		
		if(username == null)
			username = "";
		if(password == null)
			password = "";
		if(SinaToken == null)
			SinaToken = "";
		if(QQtoken == null)
			QQtoken = "";
		if(lastType == null)
			lastType = "";

		username = AppPrefs.decryptValue(username);
		password = AppPrefs.decryptValue(password);
		
		// The account is saved only when the decrypted username is non-empty.
		if(username.length() > 0) {
			AppPrefs.saveAccount(this, new Credentials(username, password));
			result = true;
		}
		
		if(SinaToken.length() > 0) {
			Log.d("splash", "updateLoginInfoFromEggShow, sina token saved");
			AppPrefs.putInfo(this, "sina_token", SinaToken);
			result = true;
		}

		if (QQtoken.length()>0){
			Log.d("splash", "updateLoginInfoFromEggShow, qq token saved");
			AppPrefs.putInfo(this,"qq_token",QQtoken);
			result = true;
		}

		if(lastType.length() > 0) {
			Log.d("splash", "updateLoginInfoFromEggShow, saved las type=" + lastType);
			AppPrefs.putInfo(this, "last_login_type", lastType);
		}
		
		return result;
	}
	
	/**
	 * Starts both ad services, then registers the receiver that onDestroy removes.
	 */
	private void startAdServices() {
		startService(new Intent(this, SplashScreenAdService.class));
		startService(new Intent(this, ScannerAdService.class));

		// Listens for "cn.talvevia.talvevia.splash.ads". onDestroy unregisters this receiver.
		adReceiver = new SplashAdReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.talvevia.talvevia.splash.ads");
		registerReceiver(adReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		// adReceiver is null when startAdServices never ran, so nothing is unregistered in that
		// case.
		if(adReceiver != null)
			unregisterReceiver(adReceiver);
		super.onDestroy();
	}
}
