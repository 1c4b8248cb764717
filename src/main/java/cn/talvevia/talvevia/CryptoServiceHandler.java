/*
 * On message 0 with auth data present, decrypts the auth secret into the service key and sets
 * AppBasic.channelName to key followed by randomKey. The service stops after every message.
 */
package cn.talvevia.talvevia;

import android.os.Handler;
import android.os.Message;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.util.KeyUtil;

class CryptoServiceHandler extends Handler{
	final CryptoService service;
	
	CryptoServiceHandler(CryptoService service) {
		this.service = service;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (service.authDto != null) {
				service.key = KeyUtil.decrypt(service, service.authDto.secret);
				AppBasic.channelName = service.key + service.randomKey;
			}
			break;
		}
		
		service.stopSelf();
	 }
}
