/*
 * Html image getter for sources that are drawable resource ids in decimal text, loaded through the
 * adapter's context.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

class LiveVideoChatResourceImageGetter implements Html.ImageGetter {
    final LiveVideoChatAdapter adapter;

    LiveVideoChatResourceImageGetter(LiveVideoChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A non-numeric source throws NumberFormatException here, and nothing catches it.
        int resId = Integer.parseInt(source);
        Drawable d = adapter.context.getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
