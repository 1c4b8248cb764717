/*
 * adResponse is written by SplashAdFetcher's thread and read by SplashAdHandler after the message
 * that the fetcher sends. Each start command begins a new fetch. The service cannot be bound, and
 * START_NOT_STICKY means the system does not restart it on its own after killing it.
 */
package cn.talvevia.talvevia;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import th.ellazo.service2.dto.AdSpaceDto;

/**
 * Started by the splash screen: fetches the full-screen splash ad off the main thread with
 * SplashAdFetcher, and SplashAdHandler loads its first image on the main thread.
 */
public class SplashScreenAdService extends Service {
	AdSpaceDto adResponse;

	final Handler handler = new SplashAdHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new SplashAdFetcher(this)).start();
		return START_NOT_STICKY;
	}
}
