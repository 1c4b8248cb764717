/*
 * Draws a full ring in ringColor with an arc over it that starts at the top and sweeps
 * progress/max of 360 degrees. setProgress clamps the value and redraws from any thread. animateTo
 * runs a java.util.Timer that sends MSG_TICK to RoundProgressHandler every period ms.
 * currentProgress, progressStep, progressLimit and running are package-visible for that handler,
 * and stop cancels the timer.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A ring that fills clockwise with the progress. animateTo moves the progress up to a limit in
 * steps on a timer (see RoundProgressHandler).
 */
public class RoundProgressBar extends View {
    private static final int MSG_TICK = 256;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int ringColor = Color.LTGRAY;
    private int progressColor = Color.rgb(0xFF, 0x99, 0x00);
    private float ringWidth = 8f;
    /**
     * Within 0..maxProgress when set; a later, smaller setMax does not clamp it again.
     */
    private int progress;

    int maxProgress = 100;
    float currentProgress;
    float progressStep = 1f;
    float progressLimit = 100;
    boolean running;
    Timer timer;
    final RoundProgressHandler handler = new RoundProgressHandler(this);

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
    }

    public void setMax(int max) {
        this.maxProgress = max;
        // Also resets the animation limit to the new max.
        this.progressLimit = max;
    }

    public int getMax() {
        return maxProgress;
    }

    public synchronized void setProgress(int value) {
        // With max 100, 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(value, maxProgress));
        // invalidate may only be called on the UI thread; postInvalidate covers calls from any
        // other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /** Moves from the current progress up to limit, step by step every period ms. */
    public void animateTo(int limit, float step, long period) {
        // Any earlier timer is cancelled first, so only one runs. The animation starts from the
        // progress shown now.
        stop();
        currentProgress = progress;
        progressLimit = limit;
        progressStep = step;
        running = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so it only passes a message to
                // handler.
                handler.sendEmptyMessage(MSG_TICK);
            }
        }, period, period);
    }

    public void stop() {
        running = false;
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so animateTo creates a new one each
            // time.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringWidth / 2;
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // ring inside the view. With width 8, it runs from 4 to size minus 4.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // -90 starts the arc at the top, and Math.max(1, ...) avoids dividing by zero when max is
        // 0. Progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / Math.max(1, maxProgress), false, paint);
    }
}
