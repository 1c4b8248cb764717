/*
 * Finishes one cursor slide of GenderSwitchView. When the translate animation ends, it writes the
 * cursor's final bounds into the owner and posts message 100 so those bounds get applied. If the
 * slide crossed to the other side, it flips checked and notifies the listener.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.animation.Animation;

class CursorAnimationListener implements Animation.AnimationListener {
    final GenderSwitchView owner;
    private final int offset;

    CursorAnimationListener(GenderSwitchView owner, int offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Mode 1 pins the cursor to the left edge. offset was cursorLeft - leftBound - margin, so
        // for example 60 - 10 - 1 = 49 leaves cursorLeft at 11.
        if (owner.mode == 1) {
            owner.cursorLeft -= offset;
            owner.cursorRight = (owner.cursorLeft + owner.cursor.getWidth());
        } else {
            owner.cursorRight = (owner.rightBound - owner.margin);
            owner.cursorLeft = (owner.cursorRight - owner.cursor.getWidth());
        }
        // A view animation only moves the drawing, not the layout, so the real layout() at the new
        // bounds is done 5 ms later by SwitchLayoutHandler.
        owner.handler.sendEmptyMessageDelayed(100, 5L);
        if (owner.changed) {
            owner.checked = (!owner.checked);
            if (owner.listener != null) {
                owner.listener.onCheckedChanged(owner.checked);
            }
            owner.onCursorMoved();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
