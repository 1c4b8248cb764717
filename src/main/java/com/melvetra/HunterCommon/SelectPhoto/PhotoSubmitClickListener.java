/*
 * Sends the chosen photo ids and paths back with result code 1.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;

class PhotoSubmitClickListener implements View.OnClickListener{
	final PhotoActivity activity;
	PhotoSubmitClickListener(PhotoActivity $){ activity = $; }
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		// The class set on the intent starts nothing; setResult only delivers the intent's extras
		// to the caller.
		intent.setClass(activity, GuildCommentReplyActvity.class);
		intent.putExtra("select_photos", activity.selectedIds);
		intent.putExtra("select_photos_paths", activity.selectedPaths);	
		
		activity.setResult(1,intent);
		activity.finish();
	}
}
