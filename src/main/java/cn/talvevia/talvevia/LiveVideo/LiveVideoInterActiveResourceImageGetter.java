/*
 * Html image getter for the interactive screen that reads the img source as a decimal drawable
 * resource id and loads it through the activity's mContext.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

class LiveVideoInterActiveResourceImageGetter implements Html.ImageGetter {
    final LiveVideoInterActiveActivity activity;

    LiveVideoInterActiveResourceImageGetter(LiveVideoInterActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A non-numeric source throws NumberFormatException here, and nothing catches it.
        int resId = Integer.parseInt(source);
        Drawable d = activity.mContext.getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
