/*
 * Compares each new height with the tallest height seen at the current width. A drop of more than
 * 100 dp counts as the keyboard shown, and anything less counts as hidden. The listener hears only
 * changes of that state, and a change of width starts the comparison over.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that tells when the soft keyboard shows or hides, judged from its own height: the
 * window shrinks by the keyboard's height when it shows and grows back when it hides. The
 * listener gets -3 when the keyboard has shown and -2 when it has hidden.
 */
public class KeyboardLayout extends FrameLayout {

    /** Told the keyboard's state: -3 shown, -2 hidden. */
    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private static final int KEYBOARD_STATE_SHOW = -3;
    private static final int KEYBOARD_STATE_HIDE = -2;

    /** A height change smaller than this (in dp) is a layout change, not the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private OnKeyboardStateChangedListener listener;
    /**
     * Tallest height seen since the width last changed; the keyboard's height is measured from
     * this baseline.
     */
    private int fullHeight;
    /**
     * Last state reported, so the listener is told only when the state flips.
     */
    private boolean keyboardShown;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateListener(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // A new width (first layout or rotation) starts measuring from this height again.
            fullHeight = h;
            keyboardShown = false;
            return;
        }
        // The baseline only grows. A layout first sized with the keyboard open learns its full
        // height when the keyboard closes.
        fullHeight = Math.max(fullHeight, h);
        // Converts dp to px. At density 3, 100 dp is 300 px, so going from fullHeight 1800 to h
        // 1200 leaves a 600 px gap and counts as shown.
        int minKeyboard = (int) (MIN_KEYBOARD_HEIGHT_DP * getResources().getDisplayMetrics().density);
        boolean shown = fullHeight - h > minKeyboard;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyboardStateChanged(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            }
        }
    }
}
