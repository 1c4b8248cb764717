/*
 * Resolves images for Html.fromHtml in the reply screen by reading each img source as a resource
 * id and sizing the drawable to its intrinsic bounds.
 */
package com.melvetra.HunterCommon.Guild;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ReplyImageGetter2 implements Html.ImageGetter
{
    final GuildCommentReplyActvity owner;
    
    ReplyImageGetter2(GuildCommentReplyActvity activity)
    {    
        super();
        this.owner = activity;
    }
    
    @Override
    public Drawable getDrawable(String source)
    {
        // The source is a drawable resource id
        int id = Integer.parseInt(source);
        Drawable drawable = this.owner.getResources().getDrawable(id);
        // Bounds must be set, or the drawable renders at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
