package com.melvetra.HunterCommon.Third.Weibo;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import th.ellazo.service2.CityConfig;

import th.ellazo.service2.dto.enums.DtoShareType;

public class PlayerUpdateShareService extends Service {

	Handler handler;
	private String shareType;
	private String shareUid;
	private String shareName;
	boolean ready = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/*
	 * 每次启动Service都会调用onStartCommand方法，仅在没有任务运行时读取分享参数并开启更新任务。
	 */
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
		// Starts during a running task are ignored along with their extras; ready resets only when
		// the task ends. A sticky restart brings no intent and nothing to share, so it stops.
		if (intent == null) {
			stopSelf();
		} else if (ready) {
			ready = false;
			shareType = intent.getStringExtra("shareType");
			shareUid = intent.getStringExtra("shareUid");
			shareName = intent.getStringExtra("shareName");
			initHandler();// 初始化消息处理机制
			new Thread(new ShareTask()).start(); // 在新线程中开启更新玩家share信息任务
		}
	    return super.onStartCommand(intent, flags, startId);  
    } 

	/**
	 * 初始化消息处理机制
	 */
	private void initHandler() {
		handler = new ShareStopHandler(this);
	}

	/**
	 * 任务线程
	 */
	class ShareTask implements Runnable {
		public void run() {
			try {
				if (!TextUtils.isEmpty(shareType) && !TextUtils.isEmpty(shareUid) && !TextUtils.isEmpty(shareName)) {
					// Other shareType values or empty extras update nothing, yet the service still
					// stops.
					if (shareType.equals("sinaWeibo")) {
						CityConfig.getPlayer().updateShare(DtoShareType.SinaWeiboApp, shareUid, shareName, null);
					} else if (shareType.equals("qqWeibo")) {
						CityConfig.getPlayer().updateShare(DtoShareType.QQWeiboApp, shareUid, shareName, null);
					}
				}
			} catch (Exception e) {
				// Failure skips the handler: ready resets and the service stops from this worker
				// thread.
				ready = true;
				stopSelf();
				return;
			}
			// Built in onStartCommand, the handler stops the service on the main thread.
			handler.sendEmptyMessage(1);
		}
	}
}
