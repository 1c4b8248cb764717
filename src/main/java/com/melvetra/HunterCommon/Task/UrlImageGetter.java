/*
 * Supplies images for Html parsing by downloading each source URL and decoding it into a Drawable
 * sized to its intrinsic dimensions.
 */
package com.melvetra.HunterCommon.Task;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

class UrlImageGetter implements Html.ImageGetter {
    final TaskInfoActivity activity;

    UrlImageGetter(TaskInfoActivity activity) {
        this.activity = activity;
    }

    public Drawable getDrawable(String source) {
        Drawable mdrawable = null;

        Log.d("Image Path", source);
        try {
            // The download runs on the calling thread, so getDrawable blocks until the stream is
            // opened and read.
            InputStream is = new URL(source).openStream();
            mdrawable = Drawable.createFromStream(is, "");
        } catch (Exception e) {
            // Any failure while opening or decoding returns null.
            return mdrawable;
        }
        // the stream may not hold a decodable image
        if (mdrawable != null) {
            // Bounds must be set, or the drawable draws at zero size; using the intrinsic size
            // keeps the image's natural dimensions.
            mdrawable.setBounds(0,
                    0, mdrawable.getIntrinsicWidth(), mdrawable
                    .getIntrinsicHeight());
        }
        return mdrawable;
    }

}
