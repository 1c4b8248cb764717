package cn.talvevia.talvevia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

class AdImageLoadListener implements com.c.a.b.a.e {
	final SplashAdHandler owner;
	
	AdImageLoadListener(SplashAdHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view, com.c.a.b.a.c_2 failReason) {
		
	}

	/**
	 * Only the overload receiving the Bitmap broadcasts the first ad's URL with action
	 * cn.talvevia.talvevia.splash.ads; the others are empty.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		Intent intent = new Intent();
		intent.setAction("cn.talvevia.talvevia.splash.ads");
		intent.putExtra("ads_url", owner.service.adResponse.ads.get(0).url);
		
		owner.service.sendBroadcast(intent);
	}
	
	@Override
	public void b(String imageUri, View view) {
		
	}
}
