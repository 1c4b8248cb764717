/*
 * On message 0, once the activity's request has finished, marks data as ready and schedules the
 * end of the splash. The dataReady check stops repeated messages from scheduling it twice.
 */
package cn.talvevia.talvevia;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final SplashScreenActivity activity;
	
	SplashHandler(SplashScreenActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.requestFinished && !activity.dataReady) {
				activity.dataReady = true;
				activity.scheduleSplashEnd();
			}
			break;
		}
	}
}
