/*
 * Shows the chat room slide guide over a screenshot whose path comes in the "printscreen" extra.
 * onCreate binds the views and sizes a strip, onResume loads the screenshot into the background
 * image, and Back records in AppPrefs that the guide was shown before closing with a fade.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;
import com.melvetra.HunterCommon.util.AppPrefs;

public class ChatRoomSlideGuideActivity extends Activity {
	Button completeButton;
	DisplayMetrics displayMetrics;
	String printScreenPath;
	ImageView bgImageView;
	ImageView heightImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room_slide_guide);
		printScreenPath= this.getIntent().getStringExtra("printscreen");
		displayMetrics = new DisplayMetrics();
		displayMetrics = this.getResources().getDisplayMetrics();
		completeButton = (Button)findViewById(R.id.guide_completion);
		heightImageView = (ImageView)findViewById(R.id.image_height);
		bgImageView = (ImageView)findViewById(R.id.big_picture_bg);
		completeButton.setOnClickListener(new ChatRoomSlideGuideCloseListener(this));
		// The strip spans the full screen width at one eighth of that width in height: 1080 pixels
		// wide gives 1080 by 135.
		heightImageView.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels/8));
		
	}
	
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				AppPrefs.setSlideGuideShown(this, true);
				finish();
				this.overridePendingTransition(R.anim.fade,R.anim.hold);
			}
			// Returning false reports no key as handled, Back included, even though Back has
			// already finished the activity.
			return false;
		}
		
		void loadBackgroundImage(){
			if(this.printScreenPath!=null)
		    new CommonActivity().bindImage(this.bgImageView, this.printScreenPath);
	    }

		
		@Override
		public void onResume() {
			super.onResume();
        	loadBackgroundImage();
		}
	 
	
}
