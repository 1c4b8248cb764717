/*
 * Html image getter that downloads an img source URL and returns it as a drawable at its natural
 * size, or null on any failure.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

class LiveVideoAudienceNetImageGetter implements Html.ImageGetter {
    final LiveVideoAudienceAdapter adapter;

    LiveVideoAudienceNetImageGetter(LiveVideoAudienceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {

        Drawable drawable = null;
        try {
            // The stream is opened on whatever thread renders the HTML, so a slow network holds
            // that thread until it responds.
            URL url = new URL(source);
            drawable = Drawable.createFromStream(url.openStream(), "" );

        } catch (Exception e) {
            return null;
        }

        // Bounds are set only for a decoded image; a null from createFromStream is returned as it
        // is.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
