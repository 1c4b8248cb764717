/*
 * Html image getter for GuildVideoAdapter that loads each img source as a drawable resource id
 * through the adapter's context, bounded to its intrinsic size.
 */
package com.melvetra.HunterCommon.Guild;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter
{
    final GuildVideoAdapter owner;
    
    ResourceImageGetter(GuildVideoAdapter adapter)
    {   
        super();
        this.owner = adapter;
    }
    
    @Override
    public Drawable getDrawable(String source)
    {
        // The source is a drawable resource id
        int id = Integer.parseInt(source);
        Drawable drawable = this.owner.context.getResources().getDrawable(id);
        // Without bounds, the drawable would render at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
