/*
 * Html.ImageGetter that opens each image source as a URL and decodes the stream into a Drawable.
 * Any exception yields null. A decoded drawable is bounded to its intrinsic size so the Html
 * layout has dimensions to place it.
 */
package com.melvetra.HunterCommon.Treasure;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.net.URL;

class RemoteImageGetter implements Html.ImageGetter {
    final TreasureInfoActivity activity;
    
    RemoteImageGetter(TreasureInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Log.d("Image Path", source);
        Drawable drawable = null;
        try {
            // The read blocks whichever thread calls getDrawable until the stream is decoded.
            drawable = Drawable.createFromStream(new URL(source).openStream(), "");
        }
        catch(Exception e) {
            return drawable;
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
