/*
 * Sends the tapped face from the second sticker set as a message, using the activity reached
 * through FacePageChangeListener.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

/**
 * 表情包二触摸事件监听器
 */
class SecondStickerItemClickListener implements AdapterView.OnItemClickListener{
	final MessageDetailListActivity.FacePageChangeListener owner;

	 SecondStickerItemClickListener(MessageDetailListActivity.FacePageChangeListener fpcl){
		 this.owner=fpcl;
	 }
	 
	@Override
	public void onItemClick(AdapterView<?>  parent, View view,
				int position, long id) {		
			 // The resource index wraps with modulo but the name index does not, so faceNames2
			 // needs an entry for every grid position; with 20 resources, position 23 decodes
			 // resource 3.
			 Bitmap bitmap = BitmapFactory.decodeResource(owner.activity.getResources(),
   			    		  owner.activity.faceResIds2[position % owner.activity.faceResIds2.length]);
   			    ImageSpan imageSpan = new ImageSpan(owner.activity, bitmap);
   			    SpannableString spannableString = new SpannableString(owner.activity.faceNames2[position]);
   			    spannableString.setSpan(imageSpan, 0, owner.activity.faceNames2[position].length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
   			    // toString keeps only the characters, so the request carries the plain face name
   			    // along with the last message id.
   			    owner.activity.putNewRequest(owner.activity.getLastMessageId(), 0, 2, spannableString.toString());
		}


}
