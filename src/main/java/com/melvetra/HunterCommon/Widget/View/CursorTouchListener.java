/*
 * Drags the switch cursor sideways with the finger. DOWN records the start point and the cursor's
 * bounds. Each MOVE shifts the cursor and clamps it inside the container. UP hands over to the
 * owner, which snaps the cursor to one side.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.MotionEvent;
import android.view.View;

class CursorTouchListener implements View.OnTouchListener {
    /**
     * Raw screen X of the previous event, so each move is measured from the last one rather than
     * from the press.
     */
    int downX;
    final GenderSwitchView owner;

    CursorTouchListener(GenderSwitchView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bounds are copied into the owner because onCursorReleased and the slide
                // animation read them after the drag.
                downX = (int) event.getRawX();
                owner.cursorLeft = v.getLeft();
                owner.cursorTop = v.getTop();
                owner.cursorRight = v.getRight();
                owner.cursorBottom = v.getBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int dx = rawX - downX;
                owner.cursorLeft = (v.getLeft() + dx);
                owner.cursorRight = (v.getRight() + dx);
                // Keeps the cursor inside [leftBound + margin, rightBound - margin]. For example,
                // with leftBound 10, margin 1 and a 40-wide cursor at 15, a drag of -20 gives -5,
                // which is clamped to 11..51.
                if (owner.cursorLeft <= owner.leftBound + owner.margin) {
                    owner.cursorLeft = owner.leftBound + owner.margin;
                    owner.cursorRight = (owner.cursorLeft + v.getWidth());
                }
                if (owner.cursorRight >= owner.rightBound - owner.margin) {
                    owner.cursorRight = owner.rightBound - owner.margin;
                    owner.cursorLeft = owner.cursorRight - v.getWidth();
                }
                v.layout(owner.cursorLeft, owner.cursorTop, owner.cursorRight, owner.cursorBottom);
                // Resetting downX makes the next dx an increment added to the already moved layout
                // position.
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                owner.onCursorReleased();
                break;
        }
        // Returning true for every action consumes the gesture, so the MOVE and UP events keep
        // arriving after DOWN.
        return true;
    }
}
