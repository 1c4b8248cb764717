/*
 * Runs one countdown tick per message on the login screen. It adds a second to the owner's elapsed
 * time, shows the seconds left on the login button, and presses that button itself once six
 * seconds have passed.
 */
package General.TalveVia;

import android.os.Handler;
import android.os.Message;

import app.general.lib.R;

class AutoLoginHandler extends Handler {
	
	final TalveViaLogin owner;
	
	AutoLoginHandler(TalveViaLogin object) {
		owner = object;
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.elapsedMillis += 1000;
		// Example: after the third tick elapsedMillis is 3000, so the button shows 3; the sixth
		// tick reaches 6000, shows 0 and triggers onClick.
		int remainingTime = (int) (6 - owner.elapsedMillis / 1000);
		owner.loginButton.setText(owner.activity.getString(R.string.talvevia_btn_auto, remainingTime));
		
		if(owner.elapsedMillis >= 6000) {
			owner.onClick(owner.loginButton);
		}
	}
	
}
