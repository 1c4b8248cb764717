/*
 * Background thread started when signature verification fails. It posts MSG_ERROR at once, sleeps
 * checkDelay (3000 ms), then posts MSG_OK, so the handler shows the error toast and exits the app
 * about three seconds later. If the sleep is interrupted, the error is only logged and the exit
 * message is never sent.
 */
package General.util;

import android.os.Handler;

class CheckThread extends Thread
{
	private final Handler handler;
	
	CheckThread(Handler handler){
		super();
		this.handler = handler;
	}
    @Override
    public void run()
    {
    	try {
    		this.handler.sendEmptyMessage(SignatureChecker.MSG_ERROR);
			Thread.sleep(SignatureChecker.checkDelay);
			this.handler.sendEmptyMessage(SignatureChecker.MSG_OK);
		} catch (Exception e) {

			LogUtils.debugLog(SignatureChecker.class, "doCheck error:" + e.getMessage());
		}
    }
}
