/*
 * Html image getter that treats an img source as a local file path and returns the image at its
 * natural size.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.graphics.drawable.Drawable;
import android.text.Html;

class LiveVideoChatFileImageGetter implements Html.ImageGetter {
    final LiveVideoChatAdapter adapter;

    LiveVideoChatFileImageGetter(LiveVideoChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = Drawable.createFromPath(source);
        // fromHtml draws the image inside these bounds, so they set the image's size in the line
        // of text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
