/*
 * When the service holds at least one ad, starts loading the first ad's image with
 * AdImageLoadListener, which broadcasts on completion. The service is stopped in every case, right
 * after the load is requested.
 */
package cn.talvevia.talvevia;

import android.os.Handler;
import android.os.Message;

class SplashAdHandler extends Handler {
	final SplashScreenAdService service;
	
	SplashAdHandler(SplashScreenAdService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (service.adResponse != null && service.adResponse.ads != null && service.adResponse.ads.size() > 0) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(service.adResponse.ads.get(0).url, new AdImageLoadListener(this));
		}
		
		service.stopSelf();
	}
}
