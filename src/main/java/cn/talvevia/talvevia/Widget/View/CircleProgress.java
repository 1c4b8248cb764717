/*
 * Draws a circular progress indicator as up to three arcs: a grey full circle, a translucent
 * secondary arc and an opaque progress arc. The two value arcs sweep clockwise from the top in
 * proportion to value over max. ProgressPaint holds the paints and the rectangle that
 * onSizeChanged recomputes. ProgressTimer runs a timed fill: a java.util.Timer fires every
 * interval ms, and TimerHandler advances progress on the handler's thread until it reaches a
 * temporary max, then the saved max returns.
 */
package cn.talvevia.talvevia.Widget.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.talvevia.talvevia.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgress extends View
{
    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_COLOR = 0xFFFFCC00;
    private static final int DEFAULT_STROKE_WIDTH = 10;
    private static final boolean DEFAULT_FILL = true;
    private static final int DEFAULT_INSET = 0;
    /**
     * Both values are kept within 0..max by their setters.
     */
    private int progress, secondaryProgress;
    /**
     * Package-visible so TimerHandler can compare ticks against it; ProgressTimer swaps it while a
     * run is active.
     */
    int max;
    private ProgressPaint paints;
    private ProgressTimer animator;

    class ProgressPaint
    {
        public RectF bounds = new RectF();
        public boolean filled = DEFAULT_FILL;
        public int inset = DEFAULT_INSET;
        public int strokeWidth = 0;
        public int color = DEFAULT_COLOR;
        /**
         * -90 degrees puts the arc start at twelve o'clock, since Canvas angles run clockwise from
         * three o'clock.
         */
        public int startAngle = -90;

        public Paint progressPaint = new Paint();
        public Paint secondaryPaint;
        public Paint backgroundPaint;

        public ProgressPaint()
        {
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(color);

            secondaryPaint = new Paint();
            secondaryPaint.setAntiAlias(true);
            secondaryPaint.setStyle(Paint.Style.FILL);
            secondaryPaint.setStrokeWidth(strokeWidth);
            secondaryPaint.setColor(color);

            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setColor(0xFF888888);
        }

        public void setStrokeWidth(int width)
        {
            this.strokeWidth = width;
            progressPaint.setStrokeWidth(width);
            secondaryPaint.setStrokeWidth(width);
            backgroundPaint.setStrokeWidth(width);
        }

        public void setColor(int color)
        {
            this.progressPaint.setColor(color);
            // Keeps the RGB bits and replaces alpha with 102 (0x66); << binds tighter than |, so
            // the shift happens first.
            this.secondaryPaint.setColor((color & 0x00FFFFFF) | 102 << 24);    // 40% alpha
        }

        /**
         * filled is also passed to drawArc as useCenter, so FILL gives wedges joined to the centre
         * and STROKE gives open rings.
         */
        public void setFilled(boolean filled)
        {
            this.filled = filled;
            if(this.filled)
            {
                this.progressPaint.setStyle(Paint.Style.FILL);
                this.secondaryPaint.setStyle(Paint.Style.FILL);
                this.backgroundPaint.setStyle(Paint.Style.FILL);
            }
            else
            {
                this.progressPaint.setStyle(Paint.Style.STROKE);
                this.secondaryPaint.setStyle(Paint.Style.STROKE);
                this.backgroundPaint.setStyle(Paint.Style.STROKE);
            }
        }

        /**
         * Insets by half the stroke width because strokes are centred on the path; width 200,
         * stroke 10, inset 5 gives left 10 and right 190.
         */
        public void updateBounds(int width, int height)
        {
        	if(this.inset != 0)
        	{
                this.bounds.set(strokeWidth / 2 + inset,
                				strokeWidth / 2 + inset,
                				width - strokeWidth / 2 - inset,
                				height - strokeWidth / 2 - inset);
        	}
        	else
        	{
                // Without an inset, padding takes its place: dy is left padding, dx right, dw top,
                // dh bottom.
                int dy = CircleProgress.this.getPaddingLeft(), dx = CircleProgress.this.getPaddingRight();
                int dw = CircleProgress.this.getPaddingTop(), dh = CircleProgress.this.getPaddingBottom();
                bounds.set(dy + strokeWidth / 2, dw + strokeWidth / 2, width - dx - strokeWidth / 2, height - dh
                        - strokeWidth / 2);
        	}
        }
    }

    /**
     * Shares running, tickCount and the swapped max with TimerHandler, which does the per-tick
     * work.
     */
    class ProgressTimer
    {
        class TimerTick extends TimerTask
        {
            @Override
            public void run()
            {
                // Runs on the Timer thread, so it only posts MSG_TICK; the view update happens in
                // TimerHandler.
                handler.obtainMessage(MSG_TICK).sendToTarget();
            }
        }

        private static final int MSG_TICK = 16;
        final CircleProgress owner = CircleProgress.this;
        /**
         * The no-argument Handler binds to the looper of the thread that constructs the view.
         */
        public Handler handler = new TimerHandler(this);

        public boolean running = false;
        public Timer timer = new Timer();
        public TimerTick task;
        public int savedMax = 0, interval = 50;
        public float tickCount = 0;
        long lastTickTime;

        /**
         * Ignored when seconds is zero or less, or when a run is active. Progress is zeroed before
         * max is swapped; with interval 50, max becomes 20 ticks per second, so 3 seconds gives
         * 60.
         */
        public synchronized void start(int seconds)
        {
            if((seconds > 0) && !running)
            {
                lastTickTime = 0;
                running = true;
                setProgress(0);
                setSecondaryProgress(0);
                savedMax = max;
                max = (1000 / interval) * seconds;
                tickCount = 0;
                task = new TimerTick();
                timer.schedule(task, interval, interval);
            }
        }

        /**
         * Restores the saved max before zeroing progress, so setProgress clamps against the normal
         * range again.
         */
        public synchronized void stop()
        {
            if(running)
            {
                running = false;
                max = savedMax;
                setProgress(0);
                setSecondaryProgress(0);
                if(task != null)
                {
                    task.cancel();
                    task = null;
                }
            }
        }
    }


    public CircleProgress(Context context)
    {
        super(context);
        initPaints();
    }

    public CircleProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();

        // Attributes are read by position in the CircleProgressBar array: 0 max, 1 filled, 2
        // stroke width, 3 colour, 4 inset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        max = a.getInteger(0, DEFAULT_MAX);
        boolean filled = a.getBoolean(1, DEFAULT_FILL);
        int strokeWidth = a.getInt(2, DEFAULT_STROKE_WIDTH);
        paints.setFilled(filled);
        // Stroke width only affects STROKE style, so filled views keep width 0.
        if(!filled)
            paints.setStrokeWidth(strokeWidth);
        int paintColor = a.getColor(3, DEFAULT_COLOR);
        Log.i("", "paintColor = " + Integer.toHexString(paintColor));
        paints.setColor(paintColor);
        paints.inset = a.getInt(4, DEFAULT_INSET);
        a.recycle();
    }

    private void initPaints()
    {
        paints = new ProgressPaint();
        animator = new ProgressTimer();
        max = 100;
        progress = 0;
        secondaryProgress = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measurementWidth = MeasureSpec.getSize(widthMeasureSpec), measurementHeight = MeasureSpec
                .getSize(heightMeasureSpec);

        // Cached so onDraw can skip the grey circle when a background drawable exists; onDraw sees
        // the value from the last measure pass.
        background = getBackground();
        if(background != null)
        {
        	measurementWidth = background.getMinimumWidth();
        	measurementHeight = background.getMinimumHeight();  
        }

        setMeasuredDimension(resolveSize(measurementWidth, widthMeasureSpec),
                resolveSize(measurementWidth, heightMeasureSpec));
    }
    
     private Drawable background;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        paints.updateBounds(w, h);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if((background == null))
        {
            canvas.drawArc(paints.bounds, 0, 360, paints.filled, paints.backgroundPaint);
        }
                  

        // 360 times value over max: secondaryProgress 25 of max 100 sweeps 90 degrees; the float
        // cast stops the division truncating to 0.
        float secondarySweepAngle = 360 * ((float) secondaryProgress / max);
        canvas.drawArc(paints.bounds, paints.startAngle, secondarySweepAngle, paints.filled, paints.secondaryPaint);

        float sweepAngle = 360 * ((float) progress / max);
        canvas.drawArc(paints.bounds, paints.startAngle, sweepAngle, paints.filled, paints.progressPaint);
    }

    /**
     * Clamps to 0..max, e.g. 150 with max 100 stores 100, then schedules a redraw.
     */
    public synchronized void setProgress(int progress)
    {
        this.progress = progress;
        if(this.progress < 0)
            this.progress = 0;
        if(this.progress > max)
            this.progress = max;
        invalidate();
    }

    public synchronized int getProgress()
    {
        return this.progress;
    }

    public synchronized void setSecondaryProgress(int progress)
    {
        this.secondaryProgress = progress;
        if(this.secondaryProgress < 0)
            this.secondaryProgress = 0;
        if(this.secondaryProgress > max)
            this.secondaryProgress = max;
        invalidate();
    }

    public synchronized int getSecondaryProgress()
    {
        return this.secondaryProgress;
    }

    /**
     * Delegates to ProgressTimer.start; a call during an active run is ignored.
     */
    public void startAnimation(int seconds)
    {
        animator.start(seconds);
    }

    public void stopAnimation()
    {
        animator.stop();
    }
}
