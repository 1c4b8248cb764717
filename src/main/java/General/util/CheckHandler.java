/*
 * Runs on the thread that created it and handles the two codes CheckThread posts. MSG_ERROR shows
 * the signature-error toast, and any other code exits the app through AppExit.
 */
package General.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.general.lib.R;

class CheckHandler extends Handler
{
	private final Context context;
	
	CheckHandler(Context ctx){
		super();
		context = ctx;
	}
	
    
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == SignatureChecker.MSG_ERROR) {
        	LogUtils.showToastResource(this.context, R.string.sign_error);
        } else {
        	AppExit.exit(this.context);
        }
    }
}
