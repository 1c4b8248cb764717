/*
 * Dots are sized from the view's height: the spacing is twice the height and the radius a third of
 * it, with the row centred horizontally. A tap's x is mapped back to the nearest dot using the
 * same spacing and passed to the scroll callback. The owner must call setScreenCount and
 * setCurrentScreen to keep the dots in step, as ScrollScreen does.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots, one per screen of a ScrollScreen, with the current one filled. Tapping a dot
 * moves the screens there.
 */
public class ScreenIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int screenCount;
    private int currentScreen;
    private ScrollScreen.ScrollListener.ScrollCallback scrollCallback;

    public ScreenIndicator(Context context) {
        super(context);
    }

    public ScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCallback(ScrollScreen.ScrollListener.ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(int count) {
        this.screenCount = count;
        invalidate();
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(int index) {
        this.currentScreen = index;
        invalidate();
    }

    private float dotSpacing() {
        return getHeight() * 2f;
    }

    private float firstDotX() {
        // Centres the row. With width 300, height 10 and 3 screens, the spacing is 20, the span
        // 40, and the first dot sits at 130.
        return (getWidth() - dotSpacing() * (screenCount - 1)) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 3f;
        for (int i = 0; i < screenCount; i++) {
            // A currentScreen outside 0..count-1 leaves every dot grey.
            paint.setColor(i == currentScreen ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(firstDotX() + i * dotSpacing(), getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && screenCount > 0 && scrollCallback != null) {
            // Picks the nearest dot by rounding. With the numbers above, a tap at x 158 gives
            // (158-130)/20 = 1.4, which rounds to dot 1.
            int index = Math.round((event.getX() - firstDotX()) / dotSpacing());
            if (index >= 0 && index < screenCount) {
                scrollCallback.onScrolled(index);
            }
        }
        // Every event is consumed so that ACTION_UP arrives here. Taps outside the row are
        // ignored.
        return true;
    }
}
