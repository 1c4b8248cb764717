/*
 * Handles a tap in the emoji grid by passing the tapped position and its emotion name to the
 * owner's insertEmotion.
 */
package com.melvetra.HunterCommon.Guild;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener
{
    final GuildCommentReplyActvity owner;
    
    EmojiItemClickListener(GuildCommentReplyActvity activity)
    {    
        super();
        this.owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The icon index wraps with modulo, so position 25 with 20 icons picks icon 5. The name
        // array is indexed directly, so it must cover every position.
        Bitmap bitmap = BitmapFactory.decodeResource(this.owner.getResources(), this.owner.emotionIcons1[position % this.owner.emotionIcons1.length].intValue());
        ImageSpan span = new ImageSpan(this.owner, bitmap);
        SpannableString spannable = new SpannableString(this.owner.emotionNames1[position]);
        int length = spannable.length();
        spannable.setSpan(span, 0, length, 18);
        
        this.owner.insertEmotion(position, this.owner.emotionNames1[position]);
    }
}
