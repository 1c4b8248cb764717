/*
 * Html image getter for the top list adapter that reads the img source as a decimal drawable
 * resource id and loads it through the adapter's context.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

class LiveVideoTopListResourceImageGetter implements Html.ImageGetter {
    final LiveVideoTopListActivity.TopListAdapter holder;

    LiveVideoTopListResourceImageGetter(LiveVideoTopListActivity.TopListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A non-numeric source throws NumberFormatException here, and nothing catches it.
        int resId = Integer.parseInt(source);
        Drawable d = holder.context.getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
