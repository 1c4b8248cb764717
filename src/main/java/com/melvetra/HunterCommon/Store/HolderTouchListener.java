/*
 * Touch handler that passes each touch event on a view on to the adapter's gallery, then returns
 * false so the view still handles the event.
 */
package com.melvetra.HunterCommon.Store;

import android.view.MotionEvent;
import android.view.View;

class HolderTouchListener implements View.OnTouchListener {
    final PhotoGalleryAdapter holder;

    HolderTouchListener(PhotoGalleryAdapter holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        holder.gallery.onTouchEvent(event);
        return false;
    }
}
