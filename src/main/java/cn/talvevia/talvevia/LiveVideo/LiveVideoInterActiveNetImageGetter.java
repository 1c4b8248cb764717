/*
 * Html image getter for the interactive screen that downloads an img source URL and returns the
 * image at its natural size, or null on failure.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

class LiveVideoInterActiveNetImageGetter implements Html.ImageGetter {
    final LiveVideoInterActiveActivity activity;

    LiveVideoInterActiveNetImageGetter(LiveVideoInterActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {

        Drawable drawable = null;
        try {
            // The download runs on the thread that renders the HTML, so that thread waits for the
            // network.
            URL url = new URL(source);
            drawable = Drawable.createFromStream(url.openStream(), "" );

        } catch (Exception e) {
            return null;
        }

        // A stream that can't be decoded gives null, which is returned before setBounds.
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
