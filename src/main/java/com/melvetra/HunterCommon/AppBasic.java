/*
 * Application base that wires up the app's shared services in onCreate. It stores the instance,
 * reads device values and builds the data manager and a location client that passes each fix's
 * city to locationCallback. It then prepares the shared image loader and runs the subclass's
 * initSubsystems. After that it points ApiConfig at the stored host and port, and only then starts
 * the data manager. Static helpers track live activities under a lock, and exitApp finishes them,
 * clears the shared map and stops the data manager.
 */
package com.melvetra.HunterCommon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.network.DataManager;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import th.ellazo.ApiConfig;

/**
 * Base of the app's Application. It keeps itself as the shared instance, the values that the
 * screens share for the running session (the player's name and ids, the share switches), the list
 * of live activities, and the data, map and location managers. The app's own subclass sets up its
 * servers in initSubsystems and maps the jump ids to screens in getJumpIntent.
 */
public abstract class AppBasic extends Application {
	/**
	 * Set only in onCreate, so getInstance and getApp return null before it runs.
	 */
	private static AppBasic instance = null;

	/**
	 * Sent with item list requests. Filled at startup from the server's key and nonce.
	 */
	public static String channelName = "";
	/**
	 * The sequence number the server gave this install; null until fetched once.
	 */
	public static String channelId = null;
	/**
	 * The platform of the last third-party login ("QQ", "SinaWeibo"), or "" for none.
	 */
	public static String nickname = "";
	/**
	 * The signed-in player's nickname, as the user log records it.
	 */
	public static String pushToken = "";
	public static String playerNickname = "";
	/**
	 * The uid of the last third-party login and its avatar.
	 */
	public static String userId = "";
	public static String avatarUrl = "";
	public static String userAgent = "";
	public static String deviceId = "";
	public static String osVersion = "";
	/**
	 * True while one of the app's activities is resumed.
	 */
	public static boolean initialized = false;
	/**
	 * Set true by the share setup once the app is registered with that SDK.
	 */
	public static boolean weixinEnabled = false;
	public static boolean yixinEnabled = false;
	public static boolean laiwangEnabled = false;

	/**
	 * A plain HashMap with no locking. exitApp empties it.
	 */
	@SuppressWarnings("rawtypes")
	private static final HashMap sharedParams = new HashMap();
	/**
	 * Every access goes through synchronized (activities). The list keeps registration order,
	 * which finishAllActivities walks backwards.
	 */
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	/**
	 * Created in onCreate, started only after the server address is set, and stopped by both
	 * onTerminate and exitApp.
	 */
	private DataManager dataManager;
	private BMapManager mapManager;
	public LocationClient locationClient;
	/** The screen that waits for the located city's name. */
	public ResultCallback locationCallback;
	private String sessionToken;
	private String sessionSecret;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, so getInstance already returns this app while the rest of
		// onCreate and initSubsystems run.
		instance = this;
		deviceId = DeviceInfo.getDeviceSerial(this);
		osVersion = Build.VERSION.RELEASE;
		dataManager = new DataManager(this);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The callback is read on every fix, so a screen can set or clear it at any time;
				// while it is null, fixes are dropped. Only the city name is passed on.
				if (locationCallback != null)
					locationCallback.onCompleted(location.getCity());
			}
		});
		// The screens and adapters display their images through the one shared loader.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Runs after the data manager, location client and image loader exist, so subclass setup
		// can use them.
		initSubsystems();
		// The server that initSubsystems or the server picker stored is the one the API client calls.
		ApiConfig.host = Preferences.global().getString("_key_host", ApiConfig.host);
		// The current ApiConfig value is the default, so when no preference is stored the existing
		// host and port stay.
		ApiConfig.port = Preferences.global().getInt("_key_port", ApiConfig.port);
		// Started last, so its first requests go to the server chosen above.
		dataManager.start();
	}

	@Override
	public void onTerminate() {
		if (dataManager != null)
			dataManager.stop();
		super.onTerminate();
	}

	/**
	 * Sets up what the app needs before its first screen: server host and port, city, version.
	 */
	protected abstract void initSubsystems();

	/**
	 * The screen for a jump id, as an intent that the caller starts.
	 */
	public abstract Intent getJumpIntent(int id);

	/**
	 * An intent for the screen of a jump id; the same intent as getJumpIntent.
	 */
	public Intent createViewIntent(int id) {
		// Subclasses only implement getJumpIntent; this name returns exactly the same intent.
		return getJumpIntent(id);
	}

	public abstract boolean isDebugMode();

	public abstract String getChannelName();

	public abstract String getAppId();

	public abstract int getPlatformId();

	public abstract String getUserAgent();

	public static AppBasic getInstance() {
		return instance;
	}

	/**
	 * Same as getInstance.
	 */
	public static AppBasic getApp() {
		return instance;
	}

	/**
	 * Values the screens share for the session, such as friends' names by player id.
	 */
	@SuppressWarnings("rawtypes")
	public static HashMap getSharedParams() {
		return sharedParams;
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public BMapManager getMapManager() {
		// Created on the first request rather than in onCreate, then reused for every later call.
		if (mapManager == null)
			mapManager = new BMapManager(this);
		return mapManager;
	}

	/**
	 * The address of the page the app opens first (the hot list).
	 */
	public void setSessionToken(String token) {
		sessionToken = token;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * The address of the activity list page.
	 */
	public void setSessionSecret(String secret) {
		sessionSecret = secret;
	}

	public String getSessionSecret() {
		return sessionSecret;
	}

	public static void registerActivity(Activity activity) {
		synchronized (activities) {
			// The contains check makes a second registration of the same activity do nothing.
			if (!activities.contains(activity))
				activities.add(activity);
		}
	}

	public static void unregisterActivity(Activity activity) {
		synchronized (activities) {
			// Removing an activity that is not in the list leaves the list unchanged.
			activities.remove(activity);
		}
	}

	/**
	 * Finishes every live activity, newest first.
	 */
	public static void finishAllActivities() {
		ArrayList<Activity> list;
		synchronized (activities) {
			// The list is copied and cleared under the lock, and the finish calls run outside it.
			// Any unregisterActivity made while screens close therefore finds an empty list.
			list = new ArrayList<Activity>(activities);
			activities.clear();
		}
		// Backwards over the copy: if A, B and C were registered in that order, C finishes first
		// and A last.
		for (int i = list.size() - 1; i >= 0; i--) {
			Activity activity = list.get(i);
			// Activities that are already finishing are skipped.
			if (!activity.isFinishing())
				activity.finish();
		}
	}

	/**
	 * Closes every screen and ends the session's shared state.
	 */
	public static void exitApp() {
		// Screens close first, then the shared values and the initialized flag are reset. The
		// Application object and its static fields other than these stay as they are.
		finishAllActivities();
		sharedParams.clear();
		initialized = false;
		// Guards a call made before onCreate has set the instance or the manager.
		if (instance != null && instance.dataManager != null)
			instance.dataManager.stop();
	}
}
