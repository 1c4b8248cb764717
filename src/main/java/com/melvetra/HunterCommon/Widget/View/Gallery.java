/*
 * Both adapter setters call the same setAdapter and differ only in the name the caller uses.
 * Whichever adapter is set last replaces the earlier one.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

/**
 * A horizontal strip of images. Its image cells take their own clicks and hand their touches on
 * to {@link #onTouchEvent}, so the strip still scrolls under them.
 */
@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery {

    public Gallery(Context context) {
        super(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the photos the user picked, with the add-photo cell after them. */
    public void setPhotoAdapter(SpinnerAdapter adapter) {
        // Only installs the adapter, so the adapter itself must supply the add-photo cell.
        setAdapter(adapter);
    }

    /** Shows images loaded from the server. */
    public void setImageAdapter(SpinnerAdapter adapter) {
        setAdapter(adapter);
    }
}
