/*
 * Carries one scroll step from ScrollTimerTask to the grid's handler. It then calls the grid's
 * prepare, scroll, position-refresh, dragged-tile refresh and finish routines in that order, using
 * the smooth and force flags it was given.
 */
package com.melvetra.HunterCommon.NavigationEdit;

class ScrollRunnable implements Runnable {
	final ScrollTimerTask task;
	private final boolean smooth;
	private final boolean force;
	
	ScrollRunnable(ScrollTimerTask task, boolean smooth, boolean force) {
		this.task = task;
		this.smooth = smooth;
		this.force = force;
	}
	@Override
	public void run() {
		task.grid.prepareScroll();
		task.grid.scrollSmoothly(smooth, force);
		task.grid.refreshPositions();
		task.grid.refreshDraggedTile();
		task.grid.finishScroll();
	}

}
