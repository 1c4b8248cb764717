/*
 * Keyboard state listener that keeps the sliding drawer in step with the soft keyboard. It handles
 * only codes -2 and -3 and ignores every other state.
 */
package com.melvetra.HunterCommon.Profile.Message;

import com.melvetra.HunterCommon.Widget.View.KeyboardLayout;

/**
 * 键盘显示与隐藏时监听（切换抽屉显示状态）
 */
class ChatRoomKeyboardListener implements KeyboardLayout.OnKeyboardStateChangedListener {

    final ChatRoomListActivity activity;

    ChatRoomKeyboardListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int keyboardState) {
        switch (keyboardState) {
            case -2:
                // On -2, closeDrawer runs only when the drawer isn't open and the static sharing
                // flag is false.
                if (!activity.slidingDrawer.isOpened() && !ChatRoomListActivity.sharing) {
                    activity.closeDrawer();
                }

                break;
            case -3:
                // On -3, openDrawer runs only if the drawer already reports itself opened.
                if (activity.slidingDrawer.isOpened()) {
                    activity.openDrawer();
                }
                break;
            default:
                break;
        }
    }
}
