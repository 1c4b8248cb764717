/*
 * Started service that, on each start command, creates its handler and then runs a background
 * task. The task generates an 8-character random key, encrypts it into a session token and
 * requests an auth token from the server with the current server time. On success it sends empty
 * message 0 to the handler; if any step throws, the service stops itself and no message is sent.
 */
package cn.talvevia.talvevia;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.KeyUtil;

import th.ellazo.service2.dto.AuthDto;

public class CryptoService extends Service{
	Handler handler;
	AuthDto authDto;
	String key;
	
	String randomKey;
	String sessionToken;
	
	private final int mode = MODE_PRIVATE;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The handler must exist before the thread starts, because the task's last step posts to
		// it.
		initHandler();
		new Thread(new AuthTask()).start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void initHandler() {
		handler = new CryptoServiceHandler(this);
		
	}
	
	class AuthTask implements Runnable {

		@Override
		public void run() {
			try {
				randomKey = KeyUtil.generateRandom(8);
				sessionToken = KeyUtil.encrypt(CryptoService.this, randomKey);
				authDto = ServerErrorHandler.getAuthApi().getAuthToken(sessionToken,ServerErrorHandler.getServerTime().getTime());
			}catch (Exception e) {
				stopSelf();
				return;
			}
			handler.sendEmptyMessage(0);
		}
	}
	
}
