/*
 * Hands the string in each non-null message's obj to the login's task as the code for an access
 * token request.
 */
package General.ThirdLogin.WeiXin;

import android.os.Handler;
import android.os.Message;

class WeiXinHandler extends Handler{
	final WeiXinLogin login;

	WeiXinHandler(WeiXinLogin login){
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}

		String text = (String) msg.obj;
		login.loginTask.requestAccessToken(text);
	}
}
