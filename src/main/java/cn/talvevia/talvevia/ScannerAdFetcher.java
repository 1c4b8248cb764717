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
			service.qrCodeAd = ServerErrorHandler.getInstance().getAd("scan.QRCode.global");
			service.tvStreamAd = ServerErrorHandler.getInstance().getAd("scan.TVStream.global");
			service.imageRecoAd = ServerErrorHandler.getInstance().getAd("scan.ImageReco.global");
		}
		catch (Exception e) {
			// A failed fetch stops the service but still falls through to send message 1 below.
			service.stopSelf();
		}
		
		service.handler.sendEmptyMessage(1);
	}
}
