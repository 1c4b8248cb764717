/*
 * Shows the share guide screen and, when Back is pressed, records in AppPrefs that the guide was
 * shown before closing with a fade.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Button;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;

public class ChatRoomShareActivity extends Activity {
	Button completeButton;
	
	@Override
	public void onResume() {
		super.onResume();
		// The layout is set on every resume, so the close listener is attached again to the newly
		// inflated button each time.
		setContentView(R.layout.chat_room_share);
		
		completeButton = (Button)findViewById(R.id.guide_completion);
		completeButton.setOnClickListener(new ChatRoomShareCloseListener(this));
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AppPrefs.setShareGuideShown(this, true);
			finish();
			this.overridePendingTransition(R.anim.fade,R.anim.hold);
		}
		return false;
	}
	 
}
