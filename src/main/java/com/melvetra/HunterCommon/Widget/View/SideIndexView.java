/*
 * Draws the given strings in equal-height cells stacked top to bottom and turns a touch's y
 * position into a cell index. The touched index is kept in selected, which onDraw highlights. It
 * is reported through ResultCodeListener only when it changes, and lifting or cancelling the touch
 * clears it.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvetra.HunterCommon.interfaces.ResultCodeListener;

/**
 * A column of index letters beside a list. Touching or dragging over it reports the position of
 * the letter under the finger, in the order the letters were given, to the listener.
 */
public class SideIndexView extends View {

    private String[] letters = new String[0];
    private ResultCodeListener listener;
    private int selected = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideIndexView(Context context) {
        this(context, null);
    }

    public SideIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexLetters(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    public void setOnIndexSelectedListener(ResultCodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / letters.length;
        // Text fills 80% of the smaller of cell height and view width: 26 letters in a
        // 260-pixel-tall view give 10-pixel cells and 8-pixel text, unless the view is narrower
        // than 10.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < letters.length; i++) {
            // The touched letter is drawn in blue, the others in dark grey.
            paint.setColor(i == selected ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
            // ascent is negative, so subtracting the average of descent and ascent puts the
            // glyphs' vertical middle on the cell's centre line.
            float baseline = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A touch at y 135 in a 260-tall view with 26 letters gives 13.5, cut to 13. The
                // clamp below keeps drags above or below the view on the first or last letter.
                int index = (int) (event.getY() / getHeight() * letters.length);
                index = Math.max(0, Math.min(letters.length - 1, index));
                // Only a change of letter is reported, so dragging within one cell calls the
                // listener once.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onResultCode(index);
                    }
                }
                // ACTION_DOWN must return true or the later MOVE and UP events are not delivered
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
