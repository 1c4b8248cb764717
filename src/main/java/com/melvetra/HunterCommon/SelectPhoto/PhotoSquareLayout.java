/*
 * A RelativeLayout that measures itself as a square whose side is the width it is offered.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PhotoSquareLayout extends RelativeLayout {

    public PhotoSquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PhotoSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PhotoSquareLayout(Context context) {
        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // The width is used for the height too, so a view 240 pixels wide becomes 240x240 whatever
        // height was offered.
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        super.onMeasure(childWidthSpec, childHeightSpec);
    }

}
