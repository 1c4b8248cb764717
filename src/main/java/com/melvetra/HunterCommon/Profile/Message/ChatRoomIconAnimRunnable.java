/*
 * When run, calls the activity's animateTo from smallSelectedView toward the image view picked by
 * ChatRoomScrollListener, passing 200L and 0L as the last two arguments.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.widget.ImageView;

class ChatRoomIconAnimRunnable implements Runnable {
	final ChatRoomScrollListener owner;
	
	ChatRoomIconAnimRunnable(ChatRoomScrollListener scl,ImageView image){
		this.owner=scl;
		this.imageView=image;
	}
	
    private final ImageView  imageView;
    
			  @Override
			   public void run()
			    {
				  owner.activity.animateTo(owner.activity.smallSelectedView, imageView, 200L, 0L);
			    }

}
