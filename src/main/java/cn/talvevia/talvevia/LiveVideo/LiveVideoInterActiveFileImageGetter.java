/*
 * Html image getter for the interactive screen that treats an img source as a local file path and
 * returns the image at its natural size.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

class LiveVideoInterActiveFileImageGetter implements Html.ImageGetter {
    final LiveVideoInterActiveActivity activity;

    LiveVideoInterActiveFileImageGetter(LiveVideoInterActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = Drawable.createFromPath(source);
        // These bounds set the image's size in the rendered text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
