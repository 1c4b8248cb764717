/*
 * Unpacks a login broadcast's extras on the handler's thread and passes uid, token, name and icon
 * to the receiver's listener. It skips null messages, null bundles and a missing listener.
 */
package General.TalveVia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ReceiverHandler extends Handler {
	
	final WnReceiver receiver;
	
	ReceiverHandler(WnReceiver object) {
		receiver = object;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg != null) {
			Bundle bund = msg.getData();
			if(bund != null) {
				final String uid = bund.getString("wn_uid");
				// The token is read under the same key that sendLogin writes it with.
				final String token = bund.getString("");
				final String name = bund.getString("wn_name");
				final String icon = bund.getString("wn_icon");
				if(receiver.listener != null) {
					receiver.listener.onLoginResult(uid, token, name, icon);
				}
			}
		}
	}
}
