/*
 * Watches the reply inputs and, on each text change, sets the right button's padding to 15, 7, 15,
 * 7 pixels. Which field is checked depends on replyType: the title for comments and the content
 * otherwise. Whitespace-only text counts as empty.
 */
package com.melvetra.HunterCommon.Guild;

import android.text.Editable;
import android.text.TextWatcher;

class ReplyTextWatcher2 implements TextWatcher 
{
    final GuildCommentReplyActvity owner;
    
    ReplyTextWatcher2(GuildCommentReplyActvity activity)
    {   
        super();
        this.owner = activity;
    }
    
    @Override
    public void afterTextChanged(Editable s) 
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) 
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        this.owner.btnRight.setPadding(15, 7, 15, 7);
        // replyType must be non-null, since equals is called on it.
        if(this.owner.replyType.equals(GuildCommentReplyActvity.EXTRA_COMMENT) && this.owner.titleEdit.getText().toString().trim().length() == 0) {
            this.owner.btnRight.setPadding(15, 7, 15, 7);
        }
        else if(!this.owner.replyType.equals(GuildCommentReplyActvity.EXTRA_COMMENT) && this.owner.contentEdit.getText().toString().trim().length() == 0) {
            this.owner.btnRight.setPadding(15, 7, 15, 7);
        }
    }
}
