/*
 * Image-loader callback that SplashAdHandler passes when it requests the first ad's image. When
 * the load completes, it broadcasts an intent carrying the ads_url extra, which SplashAdReceiver
 * reads to bind the image into the splash view.
 */
package cn.talvevia.talvevia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadListener implements ImageLoadingListener {
	final SplashAdHandler owner;
	
	AdImageLoadListener(SplashAdHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	/**
	 * Only the overload receiving the Bitmap broadcasts the first ad's URL with action
	 * cn.talvevia.talvevia.splash.ads; the others are empty.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Intent intent = new Intent();
		intent.setAction("cn.talvevia.talvevia.splash.ads");
		// Reads ads.get(0) from the service again instead of using imageUri. SplashAdHandler only
		// starts the load when that list is non-empty.
		intent.putExtra("ads_url", owner.service.adResponse.ads.get(0).url);
		
		// Sent through the service's context, which SplashAdHandler stops right after requesting
		// the load.
		owner.service.sendBroadcast(intent);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
