/*
 * Html image getter for the top list adapter that downloads an img source URL and returns the
 * image at its natural size, or null on failure.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

class LiveVideoTopListNetImageGetter implements Html.ImageGetter {
    final LiveVideoTopListActivity.TopListAdapter holder;

    LiveVideoTopListNetImageGetter(LiveVideoTopListActivity.TopListAdapter holder) {
        this.holder = holder;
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

        // An undecodable stream gives null, which is returned before setBounds.
        if (drawable == null) return null;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
