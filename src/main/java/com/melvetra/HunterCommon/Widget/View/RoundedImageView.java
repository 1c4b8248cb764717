/*
 * Adds no behaviour. All three constructors pass straight to RectImageView, so all drawing comes
 * from there.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;

import General.View.RectImageView;

/**
 * The image of a guild or an item in a list, drawn with rounded corners like the profile photos.
 */
public class RoundedImageView extends RectImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
