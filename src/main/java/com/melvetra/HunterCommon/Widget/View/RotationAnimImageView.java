/*
 * rotateForward and rotateBack only reset the flags and queue a starting message for
 * RotationAnimHandler. cancel drops all queued messages and marks the animation finished.
 * applyRotation is the per-step drawing work: it builds a Camera turn, centres it on the view and
 * multiplies it onto the given matrix. The image is drawn through that matrix.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that turns in 3D about its centre, step by step: rotateForward turns it from 0 to the
 * maximum angle, rotateBack turns it back and then tells the listener (RotationAnimHandler does
 * the steps). horizontal turns it about the vertical axis, otherwise about the horizontal one.
 */
public class RotationAnimImageView extends ImageView {

    public interface AnimListener {
        void onAnimEnd();
    }

    /**
     * Reused for every step. save and restore keep each turn from adding to the previous one.
     */
    private final Camera camera = new Camera();
    /**
     * Largest angle in degrees, 90 by default. The setter does no range check.
     */
    private int maxProgress = 90;
    boolean horizontal = true;
    boolean animFinished = true;
    boolean cancelled;
    AnimListener animListener;
    final RotationAnimHandler animHandler = new RotationAnimHandler(this);

    public RotationAnimImageView(Context context) {
        super(context);
        // MATRIX scale type, so the matrix set in applyRotation is what draws the image.
        setScaleType(ScaleType.MATRIX);
    }

    public RotationAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setAnimListener(AnimListener listener) {
        this.animListener = listener;
    }

    public boolean isAnimFinished() {
        return animFinished;
    }

    public void rotateForward() {
        cancelled = false;
        animFinished = false;
        animHandler.sendEmptyMessage(1);
    }

    public void rotateBack() {
        cancelled = false;
        animFinished = false;
        animHandler.sendEmptyMessage(6);
    }

    public void cancel() {
        cancelled = true;
        // Drops every queued step. The image keeps the last matrix it was given.
        animHandler.removeCallbacksAndMessages(null);
        animFinished = true;
    }

    /** Applies a turn of degreesY about the vertical axis and degreesX about the horizontal one. */
    void applyRotation(Matrix matrix, float degreesY, float degreesX) {
        Matrix rotation = new Matrix();
        camera.save();
        camera.rotateY(degreesY);
        camera.rotateX(degreesX);
        camera.getMatrix(rotation);
        camera.restore();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Moves the centre to the origin, turns, then moves it back, so the image turns about its
        // middle. On a 200 by 100 view the pivot is (100, 50).
        rotation.preTranslate(-cx, -cy);
        rotation.postTranslate(cx, cy);
        // postConcat adds this turn to whatever the caller's matrix held. A fresh Matrix gives the
        // absolute angle, while a reused one accumulates turns.
        matrix.postConcat(rotation);
        setImageMatrix(matrix);
        invalidate();
    }
}
