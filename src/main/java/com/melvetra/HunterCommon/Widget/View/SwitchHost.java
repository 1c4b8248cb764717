/*
 * Takes the first CompoundButton among its direct children once inflation ends, or one given
 * through setTarget, and wraps it in a Target whose check always turns it on. checkLater posts a
 * DeferredCheckTask carrying this host and the flag to the view's message queue, so it runs after
 * the current pass. Nothing is posted while no target exists.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

/**
 * Holds a switch (its first CompoundButton child) and can tick it after the current layout pass,
 * through DeferredCheckTask.
 */
public class SwitchHost extends FrameLayout {
    Target target;

    /** The switch that a deferred check ticks. */
    static class Target {
        private final CompoundButton button;

        Target(CompoundButton button) {
            this.button = button;
        }

        void check() {
            button.setChecked(true);
        }
    }

    public SwitchHost(Context context) {
        super(context);
    }

    public SwitchHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The target == null test stops the loop at the first match, and also keeps a target
        // already given through setTarget.
        for (int i = 0; i < getChildCount() && target == null; i++) {
            if (getChildAt(i) instanceof CompoundButton) {
                target = new Target((CompoundButton) getChildAt(i));
            }
        }
    }

    public void setTarget(CompoundButton target) {
        this.target = new Target(target);
    }

    /** Ticks the switch later when shouldCheck is true; false leaves it as it is. */
    public void checkLater(boolean shouldCheck) {
        if (target != null) {
            post(new DeferredCheckTask(this, shouldCheck));
        }
    }
}
