/*
 * Background task that fetches the QR code, TV stream and image recognition ads into
 * ScannerAdService, then messages the service's handler.
 */
package cn.talvevia.talvevia;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

class ScannerAdFetcher implements Runnable {
	final ScannerAdService service;
	
	ScannerAdFetcher(ScannerAdService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			service.qrCodeAd = ServerErrorHandler.getAdWs().getAd("scan.QRCode.global");
			service.tvStreamAd = ServerErrorHandler.getAdWs().getAd("scan.TVStream.global");
			service.imageRecoAd = ServerErrorHandler.getAdWs().getAd("scan.ImageReco.global");
		}
		catch (Exception e) {
			// The service is stopped on failure, yet message 1 below is still sent, so the handler
			// sees only the ads fetched before the exception.
			service.stopSelf();
		}
		
		service.handler.sendEmptyMessage(1);
	}
}
