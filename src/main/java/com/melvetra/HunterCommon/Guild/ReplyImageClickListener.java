/*
 * Opens ImagePagerActivity at the tapped index, passing the reply activity's small and big gallery
 * URL lists. The position is fixed when the listener is created, so it must match the index of
 * that image in both lists.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Store.ImagePagerActivity;

class ReplyImageClickListener implements View.OnClickListener{
	
	final GuildReplyListActivity activity;
	private final int position;
	ReplyImageClickListener(final GuildReplyListActivity activity,final int position) {
		this.activity=activity;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ImagePagerActivity.class);
    	intent.putStringArrayListExtra("SMALL_IMAGES", activity.galleryUrls);
    	intent.putStringArrayListExtra("BIG_IMAGES", activity.bigGalleryUrls);
    	intent.putExtra("IMAGE_POSITION", position);
    	activity.startActivity(intent);
	}
	
}
