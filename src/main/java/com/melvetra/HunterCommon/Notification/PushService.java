/*
 * Runs an Android background service that keeps one MQTT client connected to a push broker, keeps
 * its topic subscriptions in step with lists stored in preferences, and turns arriving messages
 * into status-bar notifications. Static helpers send intents whose action strings onStart
 * dispatches to connect, stop, keep-alive, reconnect or subscription changes. The started flag,
 * device ID and retry interval are kept in a private SharedPreferences file. AlarmManager pending
 * intents re-enter onStart for periodic keep-alives and backoff reconnects. A device ID must
 * already be stored under deviceIdKey, or connect creates nothing.
 */
package com.melvetra.HunterCommon.Notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Json.PushDto;
import com.melvetra.HunterCommon.Json.SubscribeDto;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Utility;
import com.melvetra.HunterCommon.util.Credentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

/***
 * 推送服务
 * 
 */
public class PushService extends Service {

	/**
	 * Period of the repeating RTC_WAKEUP alarm set by scheduleKeepAlive: 1000 * 60 * 28 =
	 * 1,680,000 ms.
	 */
	private static final long keepAliveMillis = 1000 * 60 * 28; // 心跳时长 28分钟
	/**
	 * Starting value and reset value for the reconnect backoff in scheduleReconnect: 10,000 ms.
	 */
	private static final long minRetryMillis = 1000 * 10;
	/**
	 * Upper bound for the reconnect backoff: 1,800,000 ms, i.e. 30 minutes.
	 */
	private static final long maxRetryMillis = 1000 * 60 * 30;
	/**
	 * Request code shared by the keep-alive and reconnect PendingIntents; their intents differ by
	 * action, so AlarmManager still treats them as separate alarms and cancels each by matching
	 * its action.
	 */
	private static final int requestCode = 0;
	
	private static final String topicsTopic = "kdwhonowa0.topics";
	/**
	 * messageArrived routes a message to handleSubscribeMessage only when its topic string equals
	 * this value exactly.
	 */
	private static final String topicsPath = "kdwhonowa0/topics";
	
	public static final String tag = "TalveviaPushService";
	/**
	 * Keys in the preferences file named by tag: the persisted started flag, the device ID that
	 * connect requires, and the last backoff interval.
	 */
	public static final String isStartedKey = "isStarted";
	public static final String deviceIdKey = "deviceID";
	public static final String retryIntervalKey = "retryInterval";
	static final String className = "com.melvetra.HunterCommon.Notification.PushService";

	private static final String pushHost = "push.example";
	private static final String sandboxPushHost = "sandbox.push.example";
	private static int port = 2195;
	private static boolean cleanSession = true;
	/**
	 * Passed to MqttConnectOptions.setKeepAliveInterval, which Paho reads as seconds.
	 */
	private static short keepAliveInterval = 30;
	
	private static int[] counters = new int[1];
	private static int spare = 0;
	private static boolean flag = false;

	/**
	 * The action constants below are computed once when the class is initialised, so a later
	 * change to this public field does not change them, but it does change the client ID built in
	 * MqttConnection.
	 */
	public static String appName = "talvevia"; 						
	private static final String actionStart = appName + ".START";
	private static final String actionStop = appName + ".STOP";
	private static final String actionKeepAlive = appName + ".KEEP_ALIVE";
	private static final String actionReconnect = appName + ".RECONNECT";
	private static final String actionUpdateSubscribe = appName + ".UPDATESUBSCRIBE";
	private static final String actionSubscribeTopic = appName + ".SUBSCRIBETOPIC";
	private static final String actionUnsubscribeTopic = appName + ".UNSUBSCRIBETOPIC";

	public static String appKey = "talvevia";
	/**
	 * One process-wide wake lock shared by every service instance, created lazily by getWakeLock.
	 */
	private static volatile PowerManager.WakeLock wakeLock = null;
	
	/** 当前定位城市 */
	private static String lastCity = null;

	/**
	 * Starts the service with the start action; onStart then calls startConnection, which connects
	 * and registers the network receiver.
	 */
	public static void a(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(actionStart);
		context.startService(intent);
	}

	/**
	 * Sends the stop action; onStart disconnects and then calls stopSelf.
	 */
	public static void b(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(actionStop);
		context.startService(intent);
	}

	/**
	 * Sends the same keep-alive action that the repeating alarm delivers.
	 */
	public static void c(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(actionKeepAlive);
		context.startService(intent);
	}

	/**
	 * The city extra is used only when a connection object exists; otherwise onStart drops the
	 * request.
	 */
	public static void a(Context context, String city) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(actionUpdateSubscribe);
		intent.putExtra("city", city);
		context.startService(intent);
	}

	/**
	 * Subscribes the given topic through the live client; dropped if no connection object exists.
	 */
	public static void b(Context context, String topicName) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(actionSubscribeTopic);
		intent.putExtra("topic", topicName);
		context.startService(intent);
	}

	/**
	 * Unsubscribes the given topic through the live client; dropped if no connection object
	 * exists.
	 */
	public static void c(Context context, String topicName) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(actionUnsubscribeTopic);
		intent.putExtra("topic", topicName);
		context.startService(intent);
	}

	// MQTT客户端封装
	MqttConnection connection;
	/**
	 * Set in onCreate and after each successful connect; scheduleReconnect measures elapsed time
	 * from it to choose the next backoff.
	 */
	private long lastConnectTime;
	/**
	 * Filled from stored credentials in handlePushMessage and checked by hasUserSession.
	 */
	Object userSession;

	private SharedPreferences prefs;

	private ConnectivityManager connectivityManager;
	private NotificationManager notificationManager;

	/**
	 * In-memory copy of the persisted started flag; setStarted writes both together.
	 */
	private boolean started;

	// 网络状态变更监听器
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);

	@Override
	public void onCreate() {
		super.onCreate();
		log("Creating service");
		// Gives the first failed connect a start time to measure its backoff against.
		lastConnectTime = System.currentTimeMillis();

		// 获取数据
		prefs = getSharedPreferences(tag, MODE_PRIVATE);

		// 网络和通知
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	// 如未正确停止连接，则重新恢复连接
	private void recoverIfCrashed() {
		// Reads the persisted flag, which outlives the process, unlike the started field.
		if (wasStarted()) {
			log("Handling crashed service...");
			cancelKeepAlive();
			startConnection();
		}
	}

	@Override
	public void onDestroy() {
		log("Service destroyed (started=" + started + ")");

		// stopConnection only warns when not started, so the check just avoids that log.
		if (started) {
			stopConnection();
		}

		// Releases the shared lock if still held, so it does not keep the CPU awake after the
		// service is gone.
		PowerManager.WakeLock wakeLock = getWakeLock(getApplicationContext());
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Synchronized and static so concurrent callers create just one lock; it is reference counted,
	 * so each acquire needs its own release.
	 */
	private synchronized static PowerManager.WakeLock getWakeLock(Context context) {
		if (wakeLock == null) {
			// lazy loading: first call, create wakeLock via PowerManager.
			PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, className);
			wakeLock.setReferenceCounted(true);
		}
		return wakeLock;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log("onStartCommand..." + flags);

		PowerManager.WakeLock wakeLock = getWakeLock(getApplicationContext());
		// Acquires when the lock is not held yet, or when the system redelivers an intent.
		if (!wakeLock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
			wakeLock.acquire();
		}
		// The lock is held while onStart handles this start, and released once it is done.
		int result = super.onStartCommand(intent, flags, startId);
		wakeLock.release();
		return result;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		log("Service started with intent=" + intent);
		// A null intent, as in a sticky restart, or one with no action is handled as a start
		// request.
		if (intent == null || intent.getAction() == null) {
			intent = new Intent(this, PushService.class);
			intent.setAction(PushService.actionStart);
		}
		// Dispatches on the action string; any unrecognised action falls through to
		// startConnection at the end.
		if (intent.getAction().equals(actionStop)) {
			stopConnection();
			this.stopSelf();
		} else if (intent.getAction().equals(actionStart)) {
			startConnection();
		} else if (intent.getAction().equals(actionKeepAlive)) {
			keepAlive();
		} else if (intent.getAction().equals(actionReconnect)) {
			// A reconnect alarm that fires while offline does nothing, and no new alarm is set
			// here.
			if (isNetworkConnected()) {
				reconnect();
			}
		} else if (intent.getAction().equals(actionUpdateSubscribe)) {
			try {
				// The three subscription actions need a connection object; without one the request
				// is not queued.
				if (connection != null) {
					updateSubscriptions(connection.client, intent.getStringExtra("city"));
				}
			} catch (MqttSecurityException e) {
				e.printStackTrace();
			} catch (MqttException e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals(actionSubscribeTopic)) {
			try {
				if (connection != null) {
					subscribeTopic(connection.client, intent.getStringExtra("topic"));
				}
			} catch (MqttSecurityException e) {
				e.printStackTrace();
			} catch (MqttException e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals(actionUnsubscribeTopic)) {
			try {
				if (connection != null) {
					unsubscribeTopic(connection.client, intent.getStringExtra("topic"));
				}
			} catch (MqttSecurityException e) {
				e.printStackTrace();
			} catch (MqttException e) {
				e.printStackTrace();
			}
		} else {
			startConnection();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// Log helpers
	void log(String message) {
		logError(message, null);
	}

	private void logError(String message, Throwable e) {
		if (e != null) {
			Log.e(tag, message, e);

		} else {
			Log.i(tag, message);
		}
	}

	private boolean wasStarted() {
		return prefs.getBoolean(isStartedKey, false);
	}

	/**
	 * commit writes synchronously, so the flag is on disk before the in-memory copy changes.
	 */
	private void setStarted(boolean started) {
		prefs.edit().putBoolean(isStartedKey, started).commit();
		this.started = started;
	}

	private synchronized void startConnection() {
		log("Starting service...");

		// Only warns; it still connects again and registers the receiver again.
		if (started) {
			Log.w(tag, "Attempt to start connection that is already active");

		}
		connect();

		// 网络连接状况变化监听
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

	}

	// 停止服务连接
	private synchronized void stopConnection() {
		// When started: clear the flag, drop the receiver registered in startConnection, cancel
		// any pending reconnect alarm, then disconnect, which also cancels the keep-alive alarm.
		if (!started) {
			Log.w(tag, "Attempt to stop connection not active.");

		} else {
			setStarted(false);
			unregisterReceiver(connectivityReceiver);
			cancelReconnect();

			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}

	}

	// 创建连接
	private synchronized void connect() {
		log("Connecting...");

		// 获取设备唯一ID
		String deviceID = prefs.getString(deviceIdKey, null);
		// Without a stored device ID nothing is created, started stays unchanged and no retry is
		// scheduled.
		if (deviceID == null) {
			log("Device ID not found.");

		}
		// 创建到云端的连接
		else {
			try {
				// Debug mode selects the sandbox host; the MqttConnection constructor chooses
				// credentials from the same flag, so host and credentials stay paired.
				boolean debugFlag = AppBasic.getInstance().isDebugMode();

				String pushHostDomain = pushHost;
				if (debugFlag) {
					pushHostDomain = sandboxPushHost;
				}

				// The constructor connects, subscribes and schedules keep-alives; if it throws,
				// the connection field is left unchanged.
				connection = new MqttConnection(pushHostDomain, deviceID);
			} catch (MqttException e) {
				// Schedule reconnection if we couldn't connect, for various
				// reasons.
				// E.g: Wrong password or server unavailable
				log("MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"));

				// Backoff is scheduled only while a network is active.
				if (isNetworkConnected()) {
					scheduleReconnect(lastConnectTime);
				}
			}
			// Marked started even after a failed connect, because reconnect() acts only when
			// started is true and connection is null, which is the state the reconnect alarm
			// needs.
			setStarted(true);

		}
	}

	/**
	 * Works only while started with a live connection; on an MqttException it drops the connection
	 * and cancels any pending reconnect alarm.
	 */
	private synchronized void keepAlive() {
		try {
			if (started && connection != null) {
				connection.sendKeepAlive();
			}
		} catch (MqttException e) {
			logError("MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"), e);
			connection.disconnect();
			connection = null;
			cancelReconnect();
		}
	}

	private void scheduleKeepAlive() {

		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		intent.setAction(actionKeepAlive);

		// Flag 0 reuses an existing PendingIntent with an equal intent, so repeated scheduling
		// targets the same alarm.
		PendingIntent pendingIntent = PendingIntent.getService(this, requestCode, intent, 0);

		// AlarmManager 用法
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// First fires one period from now, then repeats every keepAliveMillis and wakes the
		// device.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + keepAliveMillis, keepAliveMillis, pendingIntent);
	}

	/**
	 * Builds an intent equal to the one in scheduleKeepAlive so AlarmManager.cancel matches that
	 * alarm.
	 */
	private void cancelKeepAlive() {
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		intent.setAction(actionKeepAlive);

		PendingIntent pendingIntent = PendingIntent.getService(this, requestCode, intent, 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Example: the stored interval defaults to 10,000; a failure 2 s after startTime gives elapsed
	 * 2,000 < 10,000, so interval becomes 40,000. A later call with elapsed 42,000 ≥ 40,000 resets
	 * it to 10,000. Repeated quick failures grow 10 s, 40 s, 160 s, 640 s, then hit the 1,800 s
	 * cap.
	 */
	public void scheduleReconnect(long startTime) {

		// 存储上一次重连间隔
		long interval = prefs.getLong(retryIntervalKey, minRetryMillis);

		// 重连接时间
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		// 允许最大重连时间内重试
		if (elapsed < interval) {
			interval = Math.min(interval * 4, maxRetryMillis);
		}

		// 最小重试时间
		else {
			interval = minRetryMillis;
		}

		log("Rescheduling connection in " + interval + "ms.");

		// 保存状态
		prefs.edit().putLong(retryIntervalKey, interval).commit();

		// 创建Intent
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		intent.setAction(actionReconnect);

		PendingIntent pendingIntent = PendingIntent.getService(this,
				requestCode, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// A one-shot alarm; setting it again with an equal intent replaces the earlier one.
		alarmManager.set(AlarmManager.RTC_WAKEUP, now + interval,
				pendingIntent);
	}
	
	/**
	 * Uses the same action and request code as scheduleReconnect so the pending reconnect alarm is
	 * matched.
	 */
	public void cancelReconnect() {
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		intent.setAction(actionReconnect);

		PendingIntent pendingIntent = PendingIntent.getService(this,
				requestCode, intent, 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	// 重新连接
	final synchronized void reconnect() {
		// Connects only when started and no connection exists, so a second client is never created
		// alongside a live one.
		if (started && connection == null) {
			log("Reconnecting...");
			connect();
		}
	}

	/**
	 * Example: stored "a#b#" and all-list "a#b#c#" split to [a, b] and [a, b, c], since split
	 * drops trailing empty strings; a and b are subscribed at QoS 1 and c is unsubscribed. The
	 * fixed public, per-device and topic-list topics follow, then the city topic.
	 */
	private void updateSubscriptions(MqttClient client, String city) throws MqttSecurityException, MqttException {
		log("updateSubScribe");

		// 前一次订阅列表
		String oldsubscribes = AppPrefs.getInfo(this, "key_push_subscribes");

		String newSubscribes = AppPrefs.getInfo(this, "key_push_all_subscribes");
		List<String> needSubscribes = new ArrayList<String>();

		// A null or empty stored list skips resubscribing, so the loop below unsubscribes every
		// topic in the all-list.
		if (oldsubscribes != null && !oldsubscribes.equals("")) {
			String[] oldList = oldsubscribes.split("#");
			for (int i = 0; i < oldList.length; i++) {
				client.subscribe(oldList[i], 1);
				needSubscribes.add(oldList[i]);
			}
		}
		if (newSubscribes != null && !newSubscribes.equals("")) {
			String[] newlist = newSubscribes.split("#");

			for (int i = 0; i < newlist.length; i++) {

				if (needSubscribes.size() > 0) {
					if (!needSubscribes.contains(newlist[i])) {
						client.unsubscribe(newlist[i]);
					}
				} else {
					client.unsubscribe(newlist[i]);
				}
			}

		}
	
		String tp = "kdwhonowa0.public";
		client.subscribe(tp, 1);

		// Per-device topic; an empty suffix is used when no device ID is stored.
		String tp1 = "kdwhonowa04a0." + prefs.getString(deviceIdKey, "");
		// 私人信道
		client.subscribe(tp1, 1);

		client.subscribe(topicsTopic, 1);

		// When called from the constructor, city is null, so updateCityTopic changes nothing on
		// connect.
		updateCityTopic(client, city);
	}

	// 订阅主题
	private void subscribeTopic(MqttClient client, String topicName) throws MqttSecurityException, MqttException {
		// Subscribes at QoS 1.
		client.subscribe(topicName, 1);
	}

	// 退订主题
	private void unsubscribeTopic(MqttClient client, String topicName) throws MqttSecurityException, MqttException {
		client.unsubscribe(topicName);
	}

	// 服务端长连接对象
	class MqttConnection implements MqttCallback {

		/**
		 * Assigned in the constructor before connecting.
		 */
		MqttClient client;

		// 初始化连接
		public MqttConnection(String host, String deviceID) throws MqttException {

			// 云服务器地址
			String serverURI = "tcp://" + host + ":" + port;

			// 远端客户端ID
			String clientId = appName + "." + prefs.getString(deviceIdKey, "");

			// 创建客户端连接
			client = new MqttClient(serverURI, clientId, null);

			MqttConnectOptions conOpt = new MqttConnectOptions();
			// With clean session off, the broker keeps this client ID's subscriptions across
			// reconnects.
			conOpt.setCleanSession(false);
			conOpt.setKeepAliveInterval(keepAliveInterval);

			// 服务器验证
			boolean debugFlag = AppBasic.getInstance().isDebugMode();
			String username = "push";
			String password = "YOUR_PUSH_PASSWORD";
			// Debug mode swaps to the sandbox credentials, matching the sandbox host chosen in
			// connect.
			if (debugFlag) {
				username = "YOUR_SANDBOX_USERNAME";
				password = "YOUR_SANDBOX_PASSWORD";
			}
			conOpt.setUserName(username);
			conOpt.setPassword(password.toCharArray());

			// 设置客户端验证
			client.connect(conOpt);
			// MQTT服务端消息监听
			client.setCallback(this);
			// 初始化云端投递订阅
			updateSubscriptions(client, null);

			// 更新服务连接时间
			lastConnectTime = System.currentTimeMillis();

			scheduleKeepAlive(); // 在一段时期内保持定期发送保活信息，保持活动状态。

		}

		// 断开
		public void disconnect() {
			try {
				// Cancels the keep-alive alarm first, so it stops even if the disconnect call
				// throws.
				cancelKeepAlive();

				client.disconnect();
			} catch (MqttPersistenceException e) {
				logError("MqttException"
						+ (e.getMessage() != null ? e.getMessage() : " NULL"),
						e);

			} catch (MqttException e) {
				e.printStackTrace();
			}

		}

		private void ensureConnected(String topicName, String deviceID)
				throws MqttException {

			if (client == null || !client.isConnected()) {
				log("No connection to public to");
			}
		}

		@Override
		public void connectionLost(Throwable cause) {
			// Runs on the client's callback thread; clears the keep-alive alarm and the
			// connection, then reconnects at once if a network is active; a failed connect inside
			// that falls back to scheduleReconnect.
			log("Loss of connectionconnection downed");

			cancelKeepAlive();
			connection = null;
			if (isNetworkConnected()) {
				reconnect();

			}
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {

		}

		@Override
		public void messageArrived(String topic, MqttMessage msg)
				throws Exception {

			// Decodes the payload with the platform default charset.
			String str = new String(msg.getPayload());

			log("Got message: " + str);

			// 如果收到的是长连接方面的订阅
			if (topic != null && topic.equals(topicsPath)) {
				// Exceptions from subscription handling propagate out of messageArrived to the
				// client.
				handleSubscribeMessage(client, str);
			} 
			else {
				// Any exception from push handling is caught here and ignored.
				try {
					if (AppPrefs.getPushDisabled(PushService.this) != null && AppPrefs.getPushDisabled(PushService.this).equals("false")) {
						return;
					} else {
						handlePushMessage(str);
					}
				} catch (Exception e) {

				}
			}

		}

		public void sendKeepAlive() throws MqttException {
			log("Sending keep alive");

			String topicName = appName + ".keepalive";
			ensureConnected(topicName, prefs.getString(deviceIdKey, ""));
		}

	}

	/**
	 * 设置流订阅更新
	 * 
	 * @param city
	 */
	private void updateCityTopic(final MqttClient client, final String city) throws MqttException {


		// Runs only for a non-null city that differs from lastCity; a null city never changes
		// subscriptions.
		if ((lastCity == null && city != null) || (lastCity != null && city != null && !city.equals(lastCity))) {
			final ArrayList<String> cityList = Utility.readCityList(this);
			if (cityList != null && cityList.size() > 0) {
				for (int i = 0; i < cityList.size(); i++) {
					final String temptopic = cityList.get(i);

					if (temptopic != null && !temptopic.trim().equals("")) {
						// Each stored entry loses its first character before it is appended to the
						// city topic prefix; an entry "_foo" unsubscribes the suffix "foo".
						client.unsubscribe("kdwhonowa0.city." + temptopic.substring(1, temptopic.length()));
					}
				}
			}
			// Recorded before subscribing, so a blank city is remembered but no topic is
			// subscribed for it.
			lastCity = city;

			if (city != null && !city.trim().equals("")) {
				// 策略城市信道
				final String tp4 = "kdwhonowa0.city." + city;
				client.subscribe(tp4, 1);
			}
		}
	}

	/**
	 * 处理获取到的流长连接
	 */
	private void handleSubscribeMessage(final MqttClient client, String subscribeS) throws MqttSecurityException, MqttException {

		final Gson parser = new Gson();
		SubscribeDto subscribeBean = new SubscribeDto();
		// The target type comes from SubscribeCallback; malformed JSON throws JsonSyntaxException
		// to the caller.
		subscribeBean = (SubscribeDto) parser.fromJson(subscribeS, new SubscribeCallback(this).getType());

		if (subscribeBean.getSubscribes() != null && subscribeBean.getSubscribes().size() > 0) {

			StringBuilder sb = new StringBuilder("");
			for (int i = 0; i < subscribeBean.getSubscribes().size(); i++) {
				client.subscribe(subscribeBean.getSubscribes().get(i));
				sb.append(subscribeBean.getSubscribes().get(i) + "#");
			}
			// Stored '#'-joined with a trailing '#'; updateSubscriptions splits this on the next
			// connect to restore the same topics.
			AppPrefs.putInfo(this, "key_push_subscribes", sb.toString());
		} else {
			AppPrefs.putInfo(this, "key_push_subscribes", null);
		}

		final List<String> newS = subscribeBean.getAllSubscribes();

		if (newS != null && newS.size() > 0) {
			StringBuilder sb = new StringBuilder("");

			for (int i = 0; i < newS.size(); i++) {

				// Every topic in the full list that is not in the current list is unsubscribed;
				// the full list is stored whole, current topics included.
				if (subscribeBean.getSubscribes() != null && subscribeBean.getSubscribes().size() > 0) {
					if (!subscribeBean.getSubscribes().contains(newS.get(i))) {
						client.unsubscribe(newS.get(i));
					}
				} else {
					client.unsubscribe(newS.get(i));
				}
				sb.append(newS.get(i) + "#");
			}
			AppPrefs.putInfo(this, "key_push_all_subscribes", sb.toString());
		} else {
			AppPrefs.putInfo(this, "key_push_all_subscribes", null);
		}
	
		final String tp = "kdwhonowa0.public";
		// Resubscribes the same fixed topics as updateSubscriptions at QoS 1.
		client.subscribe(tp, 1);

		final String tp1 = "kdwhonowa04a0." + prefs.getString(deviceIdKey, "");
		client.subscribe(tp1, 1);
		client.subscribe(topicsTopic, 1);

		// A null city leaves the city topic as it was.
		updateCityTopic(client, null);

	}

	private boolean hasUserSession() {
		// instanceof is false for null, so the explicit null test adds nothing to the result.
		return userSession != null && userSession instanceof Credentials && ((Credentials) userSession).getToken() != null;
	}

	private boolean hasToken(String tokenType) {
		// A token counts as present whenever its preference entry is non-null.
		return AppPrefs.getInfo(this, tokenType) != null;
	}

	/**
	 * 推送返回数据处理
	 * 
	 * @param str
	 */
	private void handlePushMessage(final String str) {

		Log.d("PUSH", str);
		final Gson parser = new Gson();

		PushDto dto = new PushDto();

		// Only a payload wrapped in braces is parsed as JSON; any other text becomes the content
		// itself, and malformed JSON drops the message without a notification.
		if (str.startsWith("{") && str.endsWith("}")) {
			try {
				dto = (PushDto) parser.fromJson(str, new PushCallback(this).getType());
			} catch (JsonSyntaxException e) {
				return;
			}
		} else {
			dto.setContent(str);
		}

		String messageType = null;
		String detailType = null;
		String sender = null;
		String receiverId = null;
		String link = null;
		String title = null;
		boolean isBg = false;

		// Without custom view data, link and messageType stay null and the notification opens an
		// empty intent.
		if (dto.getCustomAppView() != null) {
			messageType = dto.getCustomAppView().getNotifyMessageType();
			title = dto.getCustomAppView().getTitle();
			receiverId = dto.getCustomAppView().getTargetId();
			detailType = dto.getCustomAppView().getSubMessageType();
			isBg = dto.getCustomAppView().isBg();
			link = dto.getCustomAppView().getLink();
		}
		String content = dto.getContent();

		Intent intent = new Intent();
		// A link takes precedence over messageType: recognised inner links get an app intent,
		// otherwise LinkDetailActivity opens the URL.
		if (link != null) {
			HashMap<String, String> params = WebViewEnhancedClient.getInnerParams(link);
			if (params != null) {
				intent = WebViewEnhancedClient.getHandleInnerIntent(this, params, link);
			}

			if (params == null || intent == null) {
				intent = new Intent(this, LinkDetailActivity.class);
				intent.putExtra("URL", link);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else if (messageType != null) {

			// Credentials are reloaded for each message; with no session and neither token stored,
			// the login-check jump target is used whatever the message type.
			userSession = AppPrefs.loadCredentials((AppBasic) getApplication());
			if (!hasUserSession() && !hasToken("sina_token") && !hasToken("qq_token")) {
				intent = ((AppBasic) getApplication()).getJumpIntent(21);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if (messageType.compareTo("MessageDetail") == 0) {
				// Constant-first equals lets a null detailType match none of the branches, leaving
				// the empty intent from before.
				if ("FriendRequestMessage".equals(detailType)) {
					intent = ((AppBasic) getApplication()).getJumpIntent(17);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else if ("UserMessage".equals(detailType)) {

					intent = ((AppBasic) getApplication()).getJumpIntent(18);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("_isGroupMessage", false);

					if (title != null && title.length() > 0) {
						intent.putExtra("sender", title);
					} else {
						intent.putExtra("sender", "");
					}

					intent.putExtra("_receiver_id", receiverId);

				} else if ("GroupMessage".equals(detailType)) {

					intent = ((AppBasic) getApplication()).getJumpIntent(18);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("_isGroupMessage", true);
					intent.putExtra("_message_chat_id", receiverId);

					if (title != null && title.length() > 0) {
						intent.putExtra("sender", title);
					} else {
						intent.putExtra("sender", "");
					}
				}

			} else if (messageType.compareTo("MessageList") == 0) {

				intent = ((AppBasic) getApplication()).getJumpIntent(4);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			} else if (messageType.compareTo("Normal") == 0) {
				// Normal messages get an empty intent, so tapping the notification opens no
				// specific screen.
				intent = new Intent();
			} else if (messageType.compareTo("Hot") == 0) {
				intent = ((AppBasic) getApplication()).getJumpIntent(19);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if (messageType.compareTo("Task") == 0) {
				intent = ((AppBasic) getApplication()).getJumpIntent(7);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				intent.putExtra("_type", 7);

				intent.putExtra("_id", receiverId);

			} else if (messageType.compareTo("Topic") == 0) {
				intent = ((AppBasic) getApplication()).getJumpIntent(22);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("_id", receiverId);
			} else if (messageType.compareTo("Vote") == 0) {
				intent = ((AppBasic) getApplication()).getJumpIntent(35);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("_id", receiverId);
			} else if (messageType.compareTo("Refresh") == 0 && detailType.compareTo("ItemDetail") == 0)
			// 刷新广播
			{
				// The refresh case broadcasts and returns, so no notification is posted.
				Intent in = new Intent();
				in.setAction("com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity");
				in.addCategory(Intent.CATEGORY_EMBED);
				sendBroadcast(in);
				return;
			}
		}

		// 广播推送消息 status notification
		final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Uses the older Notification constructor; setLatestEventInfo below sets both title and
		// text to the content.
		final Notification notification = new Notification(R.drawable.icon, content, System.currentTimeMillis());

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		final Random r = new Random(System.currentTimeMillis());
		// A new ID per message keeps notifications from replacing one another; it is also the
		// PendingIntent request code, so FLAG_UPDATE_CURRENT does not overwrite another
		// notification's extras.
		int notificationId = Math.abs(r.nextInt()) + 1;
		PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this, content, content, contentIntent);

		// Background messages build the notification but never post it.
		if (!isBg) {
			notificationManager.notify(notificationId, notification);
		}
	}

	// 检查网络状态
	private boolean isNetworkConnected() {

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null and this reports false.
		return networkInfo != null ? networkInfo.isConnected() : false;

	}
}
