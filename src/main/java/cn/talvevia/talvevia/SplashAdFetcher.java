/*
 * Fetches the splash ad on a worker thread. An exception is printed and leaves adResponse as it
 * was, null on a first run, and the message to the handler is sent in every case.
 */
package cn.talvevia.talvevia;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

import th.ellazo.service2.dto.AdSpaceDto;

class SplashAdFetcher implements Runnable {
	final SplashScreenAdService service;
	
	SplashAdFetcher(SplashScreenAdService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			service.adResponse = ServerErrorHandler.getAdWs().getAd(AdSpaceDto.SPLASH_KEY);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// The handler stops the service, with or without an ad.
		service.handler.sendEmptyMessage(0);
	}
}
