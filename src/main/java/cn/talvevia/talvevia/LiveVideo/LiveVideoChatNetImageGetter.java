/*
 * Html image getter that downloads an img source URL and returns it as a drawable at its natural
 * size, or null on any failure.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

class LiveVideoChatNetImageGetter implements Html.ImageGetter {
    final LiveVideoChatAdapter adapter;

    LiveVideoChatNetImageGetter(LiveVideoChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {

        Drawable drawable = null;
        try {
            // The stream is opened on the thread that renders the HTML, so that thread waits for
            // the network.
            URL url = new URL(source);
            drawable = Drawable.createFromStream(url.openStream(), "" );

        } catch (Exception e) {
            return null;
        }

        // createFromStream can return null for data it can't decode; returning early avoids
        // calling setBounds on null.
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
