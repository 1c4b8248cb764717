/*
 * Sends the tapped face from the first sticker set as a message on the detail activity.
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
 * 表情包一触摸事件监听器
 */
class StickerItemClickListener implements AdapterView.OnItemClickListener{
	final MessageDetailListActivity activity;
	
	 StickerItemClickListener(MessageDetailListActivity a){
		 this.activity=a;
	 }
	
	@Override
	public void onItemClick(AdapterView<?>  parent, View view,
				int position, long id) {		
			 // The resource lookup wraps with modulo while faceNames1 is indexed directly, so it
			 // needs an entry for every grid position.
			 Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
   			      activity.faceResIds1[position % activity.faceResIds1.length]);
   			    ImageSpan imageSpan = new ImageSpan(activity, bitmap);
   			    SpannableString spannableString = new SpannableString(activity.faceNames1[position]);
   			    spannableString.setSpan(imageSpan, 0, activity.faceNames1[position].length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
   			    // The span is lost in toString; the request gets the plain face name with the last
   			    // message id.
   			    activity.putNewRequest(activity.getLastMessageId(), 0, 2, spannableString.toString());
		}


}
