/*
 * On every touch, copies the value of activity.pullRefreshScroll.t() into activity.isVisible, then
 * returns false so the touch is not consumed and the view still handles it.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.MotionEvent;
import android.view.View;

class ChatRoomTouchListener implements View.OnTouchListener {
    float touchX;
    final ChatRoomListActivity activity;

    ChatRoomTouchListener(ChatRoomListActivity activity) {
        this.activity = activity;
        this.touchX = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.isVisible = activity.pullRefreshScroll.t();
        return false;
    }


}
