/*
 * The three ads sit in package-visible fields that ScannerAdFetcher fills and ScannerAdHandler
 * reads. Each start command launches a new fetch thread. onBind returns null, so the service can
 * be started but not bound, and START_NOT_STICKY keeps the system from recreating it on its own
 * after it is killed.
 */
package cn.talvevia.talvevia;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import th.ellazo.service2.dto.AdSpaceDto;

/**
 * Started by the splash screen: fetches the three scanner ads (QR code, TV stream and image
 * recognition) off the main thread with ScannerAdFetcher, and ScannerAdHandler hands them to the
 * application on the main thread.
 */
public class ScannerAdService extends Service {
	AdSpaceDto qrCodeAd;
	AdSpaceDto tvStreamAd;
	AdSpaceDto imageRecoAd;

	final Handler handler = new ScannerAdHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new ScannerAdFetcher(this)).start();
		return START_NOT_STICKY;
	}
}
