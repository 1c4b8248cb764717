/*
 * Tab-host counterpart of CommonActivity, keeping only its receiver tracking and view log.
 * onCreate registers the screen with AppBasic, stamps the log start time and opens a LogCache.
 * finish unregisters the screen and stores the finished log entry. onDestroy releases the cache
 * and unregisters every receiver added through addReceiver.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import com.google.gson.Gson;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Json.UserLog;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.cache.LogCache;
import com.melvetra.HunterCommon.enums.ErrorSource;
import com.melvetra.HunterCommon.util.AppPrefs;

import java.util.HashMap;
import java.util.Iterator;

public class CommonTabActivity extends TabActivity {
	/**
	 * Created lazily by addReceiver and keyed by action, so removeReceiver and onDestroy can find
	 * each registered receiver.
	 */
	private HashMap<String, BroadcastReceiver> receivers = null;
	protected LogCache manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppBasic.registerActivity(this);
		userLog = new UserLog();
		userLog.setStartTime(System.currentTimeMillis());
		userLog.setLogType(ErrorSource.View.name());
		manager = new LogCache(this);
	}

	protected void addReceiver(String action, BroadcastReceiver receiver){
		if(receivers == null){
			receivers = new HashMap<String, BroadcastReceiver>();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		// Broadcasts that carry CATEGORY_EMBED still match this filter because it lists that
		// category.
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(receiver, intentFilter);
		receivers.put(action, receiver);
	}
	
	protected void removeReceiver(String action){
		if(receivers != null){
			// An action that was never added yields null, and nothing is unregistered.
			BroadcastReceiver receiver = receivers.remove(action);
			if(receiver != null)
				unregisterReceiver(receiver);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void finish() {
		AppBasic.unregisterActivity(this);
		// The entry is built only here, so a screen destroyed without finish stores no log.
		sendUserLog();
		super.finish();
	}

	private UserLog userLog;
	/**
	 * Fills in end time, device and user fields, then hands the JSON to the log cache. It does so
	 * only when the log type is View and both view type and view name are non-null. With the
	 * defaults below, nothing is stored.
	 */
	private void sendUserLog() {
		userLog.setViewType(getViewType());
		userLog.setViewName(getViewName());
		userLog.setEndTime(System.currentTimeMillis());
		userLog.setChannel(AppBasic.deviceId);
		userLog.setUid(AppPrefs.getUserId(this));
		userLog.setUname(AppBasic.pushToken);
		userLog.setSystemVersion(AppBasic.osVersion);
		userLog.setDeviceType("Android");
		userLog.setSeq(AppBasic.channelId);
		userLog.setAction("");
		userLog.setResponseTime(ServerErrorHandler.getServerTime().getTime());
		if(userLog.getLogType().equals(ErrorSource.View.name())&& getViewType()!=null&& getViewName()!=null)
		{
				Gson ser = new Gson();
				String json = ser.toJson(userLog);
				manager.addLog(json);
		}
		
	}
	
	/**
	 * Returns null by default; override both getters to enable the view log.
	 */
	protected String getViewType() {	
		return null;
	}
	
	protected String getViewName() {
		return null;
	}
	
	@Override
	protected void onDestroy() {

		manager.release();
		AppBasic.unregisterActivity(this);
		// Unregisters every receiver still tracked, then empties the map.
		if(receivers != null && receivers.size() > 0){
			Iterator<BroadcastReceiver> itr = receivers.values().iterator();
			while(itr.hasNext()){
				BroadcastReceiver receiver = itr.next();
				unregisterReceiver(receiver);
			}
			receivers.clear();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	
	
}
