/*
 * Hands the three fetched ads to the object returned by HunterApp.destroyBaiduMap(): the QR code
 * ad becomes the splash ad, image recognition becomes the banner and TV stream becomes the popup.
 */
package cn.talvevia.talvevia;

import android.os.Handler;
import android.os.Message;

class ScannerAdHandler extends Handler {
	final ScannerAdService service;
	
	ScannerAdHandler(ScannerAdService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		HunterApp.destroyBaiduMap().setSplashAd(service.qrCodeAd);
		HunterApp.destroyBaiduMap().setBannerAd(service.imageRecoAd);
		HunterApp.destroyBaiduMap().setPopupAd(service.tvStreamAd);
	}
}
