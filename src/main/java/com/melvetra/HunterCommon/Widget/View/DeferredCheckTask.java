/*
 * Runnable that calls check() on the host's target when run, but only if it was built with true;
 * built with false, it does nothing.
 */
package com.melvetra.HunterCommon.Widget.View;

class DeferredCheckTask implements Runnable {
    final SwitchHost owner;
    private final boolean shouldCheck;

    DeferredCheckTask(SwitchHost owner, boolean shouldCheck) {
        this.owner = owner;
        this.shouldCheck = shouldCheck;
    }

    @Override
    public void run() {
        if (shouldCheck) {
            owner.target.check();
        }
    }
}
