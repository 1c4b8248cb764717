/*
 * Html image getter for sources that are drawable resource ids in decimal text, as built by the
 * adapter's wrapImageTag.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

class LiveVideoAudienceResourceImageGetter implements Html.ImageGetter {
    final LiveVideoAudienceAdapter adapter;

    LiveVideoAudienceResourceImageGetter(LiveVideoAudienceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A source that isn't a decimal integer throws NumberFormatException here, and nothing
        // catches it.
        int resId = Integer.parseInt(source);
        Drawable d = adapter.context.getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
