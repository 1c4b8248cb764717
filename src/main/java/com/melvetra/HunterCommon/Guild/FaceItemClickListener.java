/*
 * Handles a tap on an emotion grid cell for GuildCommentReplyActvity, working through the
 * page-change listener that owns it. It decodes the icon at the tapped position modulo the length
 * of emotionIcons2 and wraps it in an ImageSpan over the matching name from emotionNames2. It then
 * calls insertDefaultEmotion with the position and that name.
 */
package com.melvetra.HunterCommon.Guild;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener implements AdapterView.OnItemClickListener {

    final GuildCommentReplyActvity.EmotionPageChangeListener owner;

    FaceItemClickListener( GuildCommentReplyActvity.EmotionPageChangeListener owner ) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // The modulo keeps the icon index in range, so with 20 icons position 25 uses icon 5.
        // emotionNames2 is indexed by position directly, so it needs an entry for every position.
        Bitmap bitmap = BitmapFactory.decodeResource(owner.activity.getResources(), owner.activity.emotionIcons2[position % owner.activity.emotionIcons2.length]);
        ImageSpan imageSpan = new ImageSpan(owner.activity, bitmap);
        String faceText = owner.activity.emotionNames2[position];
        SpannableString spannableString = new SpannableString(faceText);
        spannableString.setSpan(imageSpan, 0, owner.activity.emotionNames2[position].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        owner.activity.insertDefaultEmotion( position, owner.activity.emotionNames2[position] );
    }
    
}
