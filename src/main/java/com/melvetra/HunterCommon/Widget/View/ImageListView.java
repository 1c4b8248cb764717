/*
 * Hooks into scroll-state changes before XListView handles them, so the shared ImageLoader does no
 * work while the list moves fast. The three extra setters are plain aliases that all go to
 * setPullListener.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.melvetra.HunterCommon.Widget.ScrollDragListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An XListView of rows with images: image loading pauses while the list flings and resumes when
 * it stops. The slide and scroll listener setters all take the list's drag listener.
 */
public class ImageListView extends XListView {

    public ImageListView(Context context) {
        super(context);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSlideListener(ScrollDragListener listener) {
        setPullListener(listener);
    }

    public void setOnSlideListener(ScrollDragListener listener) {
        setPullListener(listener);
    }

    public void setScrollListener(ScrollDragListener listener) {
        setPullListener(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is touched only after it has been initialised; otherwise the state goes
        // straight to XListView.
        if (loader.isInited()) {
            if (scrollState == SCROLL_STATE_FLING) {
                loader.pause();
            } else {
                // Both idle and touch scrolling resume the loader, so images still load during a
                // slow drag.
                loader.resume();
            }
        }
        // Called last, so XListView still sees every state.
        super.onScrollStateChanged(view, scrollState);
    }
}
