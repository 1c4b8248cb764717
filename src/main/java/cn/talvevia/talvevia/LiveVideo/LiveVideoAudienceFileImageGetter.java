/*
 * Html image getter that treats an img source as a local file path and returns the image at its
 * natural size.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

class LiveVideoAudienceFileImageGetter implements Html.ImageGetter {
    final LiveVideoAudienceAdapter adapter;

    LiveVideoAudienceFileImageGetter(LiveVideoAudienceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = Drawable.createFromPath(source);
        // createFromPath gives null when the file can't be decoded; returning early avoids calling
        // setBounds on null.
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
