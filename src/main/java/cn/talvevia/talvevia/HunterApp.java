/*
 * Application subclass that keeps a static reference to itself, set in onCreate, and stores three
 * ad slots through paired setter and getter methods. During subsystem setup it copies host, port,
 * live-service ports, payment host and port, current city, app name and parsed version from
 * resources and package info into shared static configuration. It also maps numeric jump ids to
 * activity intents and reports debug mode, channel, app id, user agent and platform id from
 * resources and manifest metadata. A package-visible list of request records is drained to a cache
 * file in onTerminate, just before a quit broadcast is sent.
 */
package cn.talvevia.talvevia;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.util.Log;

import cn.talvevia.talvevia.Main.ExchangeItemWithTitle;
import cn.talvevia.talvevia.Main.MainActivity;
import cn.talvevia.talvevia.Scanner.ScannerMainActivity;

import com.melvetra.HunterCommon.Activities.ActivitiesMainActiviy;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Cricle.PersonalMainActivity;
import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.Guild.GuildMainActivity;
import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;
import com.melvetra.HunterCommon.Profile.Friends.FriendsActivity;
import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.Profile.Message.MessageDetailListActivity;
import com.melvetra.HunterCommon.Profile.Message.RequestMsgActivity;
import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.Store.StoreActivity;
import com.melvetra.HunterCommon.Task.MyTaskActivity;
import com.melvetra.HunterCommon.Task.TaskInfoActivity;
import com.melvetra.HunterCommon.Task.TaskMainActivity;
import com.melvetra.HunterCommon.Third.Payment.WeiXinPay.WeiXinHttpUtil;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.util.Preferences;
import com.melvetra.HunterCommon.download.FileCacheManager;
import com.melvetra.HunterCommon.topic.TopicActivity;
import com.melvetra.HunterCommon.topic.VoteActivity;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import th.ellazo.ApiConfig;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.LiveClassWs;
import th.ellazo.service2.dto.AdSpaceDto;

public class HunterApp extends AppBasic {
	/**
	 * Assigned in onCreate, so both static accessors return null until then.
	 */
	private static HunterApp instance2 = null;
	AdSpaceDto  splashAd;
	AdSpaceDto  bannerAd;
	AdSpaceDto  popupAd;
	
	/**
	 * writeRequestLog takes entries out of this list only when their ready flag is set; the rest
	 * stay in it.
	 */
	ArrayList<RequestLog> requestLogs = new ArrayList<HunterApp.RequestLog>();
	
	/**
	 * Returns the same instance as destroyBaiduMap, typed as AppBasic.
	 */
	public static AppBasic initLocation() {
		return destroyBaiduMap();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		instance2 = this;
	}
	
	/**
	 * Each init getter returns the ad stored by its matching setter: initWeixin the splash ad,
	 * initYixin the banner ad, initBaiduMap the popup ad. Each is null until its setter is called.
	 */
	public AdSpaceDto initWeixin() {
		return splashAd;
	}
	
	public void setSplashAd(AdSpaceDto ad) {
		splashAd = ad;
	}
	
	public AdSpaceDto initYixin() {
		return bannerAd;
	}
	
	public void setBannerAd(AdSpaceDto ad) {
		bannerAd = ad;
	}
	
	public AdSpaceDto initBaiduMap() {
		return popupAd;
	}
	
	public void setPopupAd(AdSpaceDto ad) {
		popupAd = ad;
	}
	
	public static HunterApp destroyBaiduMap() {
		return instance2;
	}

	@Override
	protected void initSubsystems() {
		
		// The port resource is a string parsed to int, so a non-numeric value throws
		// NumberFormatException during setup.
		Preferences.global().putString("_key_host", getResources().getString(R.string.host));
		Preferences.global().putInt("_key_port", Integer.parseInt(getResources().getString(R.string.port)));
		LiveClassWs.port = getResources().getInteger(R.integer.live_port);
		LiveClassWs.giftPort = getResources().getInteger(R.integer.live_gift_port);
		LiveClassWs.questionPort = getResources().getInteger(R.integer.live_question_port);
		LiveClassWs.chatPort = getResources().getInteger(R.integer.live_chat_port);
		WeiXinHttpUtil.host = getString(R.string.weixin_host);
		WeiXinHttpUtil.port = getResources().getInteger(R.integer.weixin_port);
		
		// A city saved under CUR_CITY is read, with the default_city resource passed as the
		// fallback value.
		CityConfig.currentCity = Preferences.of(this).getString("CUR_CITY", getResources().getString(R.string.default_city));
		ApiConfig.appName = getString(R.string.server_app_name);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			String versionName = info.versionName;
			int versionCode = info.versionCode;
			
			// The version name needs at least three dot-separated integers. For example, name
			// "2.3.1" with code 45 gives Version(2, 3, 1, "45"). Fewer parts throw
			// ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
			// Only NameNotFoundException is caught below, so these other exceptions propagate.
			String vs[] = versionName.split("\\.");
			
			ApiConfig.version = new org.osgi.framework.Version(Integer.parseInt(vs[0]), Integer.parseInt(vs[1]),
						Integer.parseInt(vs[2]), String.valueOf(versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The timer listener is attached only when is_debug equals "true" exactly, with case
		// counted. isDebugMode uses parseBoolean instead, which ignores case.
		if(getResources().getString(R.string.is_debug).compareTo("true") == 0) {
			CityConfig.getClient().setRequestListener(new cn.talvevia.talvevia.HunterRequestTimer(this));
		}
	}
	
	/**
	 * Writes each ready record to a new timestamped file in the cache directory and removes it
	 * from the list; records that are not ready stay for a later call.
	 */
	void writeRequestLog(ArrayList<RequestLog> logs) {
		
		// hh is the 12-hour hour, so a run at 14:05:09 gives a name ending in -02-05-09.
		final String fileName = FileCacheManager.getInstance(this).getCacheDirectory()
				+ "/server_test_" + DateFormat.format("yyyy-MM-dd-hh-mm-ss", System.currentTimeMillis()).toString();
		
		FileWriter writer;
		try {
			// If the file cannot be opened, the method returns before any record is removed.
			writer = new FileWriter(fileName);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}

		// only finished requests are written and taken off the list
		for(int i=0;i<logs.size();i++) {
			if(!logs.get(i).ready) {
				continue;
			}
			// Removing shifts later items down one place, so i is stepped back to recheck the same
			// index. For example, [ready, pending, ready] writes the first and third records and
			// leaves [pending].
			RequestLog log = logs.remove(i);
			i--;
			try {
				// A write failure returns at once without flushing or closing the writer; records
				// not yet reached stay in the list.
				writer.write(log.toString());
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		
		try {
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One timed request. toString gives the url on one line, then the client time as endTime minus
	 * startTime and the server time. For example, start 1000 and end 1250 give "client:250
	 * server:" followed by serverTime.
	 */
	class RequestLog {
		public RequestLog(int code, String url) {
			this.code = code;
			this.url = url;
			ready = false;
		}
		
		int code;
		String url;
		long startTime = 0;
		long endTime = 0;
		String serverTime;
		/**
		 * Starts false in the constructor and must be set true before writeRequestLog writes and
		 * drops this record.
		 */
		boolean ready;
		
		@Override
		public String toString() {
			return url + "\n"
				+ "client:" + (endTime - startTime) + "  server:" + serverTime + "\n";
		}
	}

	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.e("test", "onTerminate");
		// Pending request records are written out before the quit broadcast is sent.
		writeRequestLog(requestLogs);
		Intent intent = new Intent();
		// The action is the package name plus ".quit" and the intent carries CATEGORY_EMBED, so a
		// receiver's filter must match both.
		intent.setAction(getApplicationContext().getPackageName() + ".quit");
		intent.addCategory(Intent.CATEGORY_EMBED);
		sendBroadcast(intent);
	}
	
	/**
	 * Builds an explicit intent for a numeric screen id. An unknown id falls through to default
	 * and returns an intent with only CATEGORY_EMBED and no target class. Ids 9, 37 and 24 all
	 * open ScannerMainActivity and differ only in the _sub_id extra: image, tv, or none.
	 */
	@Override
	public Intent getJumpIntent(int id) {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_EMBED);
		switch(id) {
		case 2:
			intent.setClass(this, StoreActivity.class);
			break;
		case 3:
			// These flags make id 3 reuse an existing MainActivity in the task and clear the
			// activities above it, rather than stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, MainActivity.class);
			break;
		case 4:
			intent.setClass(this, PersonalMainActivity.class);
			break;
		case 9:
			intent.setClass(this, ScannerMainActivity.class);
			intent.putExtra("_sub_id", "image");
			break;
		case 37:
			intent.setClass(this, ScannerMainActivity.class);
			intent.putExtra("_sub_id", "tv");
			break;
		case 6:
			intent.setClass(this, BagMainActivity.class);
			break;
		case 7:
			intent.setClass(this, TaskInfoActivity.class);
			break;
		case 8:
			intent.setClass(this, ProfileMain.class);
			break;
		case 19:
			intent.setClass(this, TaskMainActivity.class);
			break;
		case 1:
			intent.setClass(this, GuildActivity.class);
			break;
		case 5:
			intent.setClass(this, GuildMainActivity.class);
			break;
		case 17:
			intent.setClass(this, RequestMsgActivity.class);
			break;
		case 18:
			intent.setClass(this, MessageDetailListActivity.class);
			break;
		case 25:
			intent.setClass(this, ActivitiesMainActiviy.class);
			break;
		case 23:
			intent.setClass(this, ExchangeItemWithTitle.class);
			break;
		case 21:
			intent.setClass(this, LoginCenter.class);
			break;
		case 22:
			intent.setClass(this, TopicActivity.class);
			break;
		case 35:
			intent.setClass(this, VoteActivity.class);
			break;
		case 33:
			intent.setClass(this, MyTaskActivity.class);
			break;
		case 34:
			intent.setClass(this, LinkDetailActivity.class);
			break;
		case 38:
			intent.setClass(this, FriendsActivity.class);
			break;
		case 24:
			intent.setClass(this, ScannerMainActivity.class);
			break;
		default:
			break;
		}
		return intent;
	}

	@Override
	public boolean isDebugMode() {
		return Boolean.parseBoolean(getString(R.string.is_debug));
	}
	@Override
	public String getChannelName() {
		return getString(R.string.app_name);
	}
	
	@Override
	public String getAppId() {
		// The app id reuses the host string resource.
		return getString(R.string.host);
	}
	
	/**
	 * "vendor" is returned only when the package lookup fails. When metadata exists but has no
	 * UMENG_CHANNEL entry, getString yields null, and that null replaces "vendor".
	 */
	@Override
	public String getUserAgent() {
		String userAgent = "vendor";
		try {
			
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			userAgent = appInfo.metaData.getString("UMENG_CHANNEL");
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return userAgent;
	}
	
	@Override
	public int getPlatformId() {
		// Parses the same port string that initSubsystems stores under _key_port.
		return Integer.parseInt(getString(R.string.port));
	}
	
}
