/*
 * Clamps a vertical pull to the range between its start and end tops, and stores the last sideways
 * move for callers to read back.
 */
package com.melvetra.HunterCommon.Widget.View;

/**
 * Follows a vertical pull of a content area from its start top towards an end top. The top margin
 * for a pull follows the finger and stays between the two.
 */
class TouchTracker {
    private final int startX;
    private final int startY;
    private final int endX;
    private final int endY;
    private float lastDx;

    TouchTracker(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /** Records the sideways travel of the finger. */
    void onMove(float dx) {
        lastDx = dx;
    }

    float getLastDx() {
        return lastDx;
    }

    /** startY plus the pull, clamped to [startY, endY]. */
    int computeTopMargin(float dy) {
        // The cast cuts dy toward zero, and the result is held between the two tops whichever is
        // larger. With start 100 and end 300, dy 250 gives 350, held to 300; dy -20 gives 80, held
        // to 100.
        int top = startY + (int) dy;
        return Math.max(Math.min(startY, endY), Math.min(Math.max(startY, endY), top));
    }
}
