package com.melvetra.HunterCommon.NavigationEdit;

import java.util.TimerTask;

/**
 * scrollPending works as a one-shot flag. Any number of ticks post at most one scroll until it is
 * set again.
 */
class ScrollTimerTask extends TimerTask {
	final DragDropGrid grid;
	private final boolean smooth;
	private final boolean force;
	
	ScrollTimerTask(DragDropGrid grid, boolean smooth, boolean force) {
		this.grid = grid;
		this.smooth = smooth;
		this.force = force;
	}
	@Override
	public void run() {
		// runs on the timer thread, the work itself is posted to the UI thread
		if (grid.scrollPending) {
			// Cleared before posting so the next tick does not queue a duplicate.
			grid.scrollPending = false;
			grid.handler.post(new ScrollRunnable(this, smooth, force));
		}
	}

}
