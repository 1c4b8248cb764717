/*
 * Html image getter for the top list adapter that treats an img source as a local file path and
 * returns the image at its natural size.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

class LiveVideoTopListFileImageGetter implements Html.ImageGetter {
    final LiveVideoTopListActivity.TopListAdapter holder;

    LiveVideoTopListFileImageGetter(LiveVideoTopListActivity.TopListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = Drawable.createFromPath(source);
        // createFromPath gives null for a file it can't decode; returning early avoids calling
        // setBounds on null.
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
