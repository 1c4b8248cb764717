/*
 * Holds only the view. Each run is one pixel, so the timer's period sets the rolling speed.
 */
package General.View;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and asks RollImageView's handler for one step on the UI thread.
 */
class RollImageTask extends TimerTask
{
	private final RollImageView view;

	RollImageTask(RollImageView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		view.handler.sendEmptyMessage(RollImageHandler.MSG_STEP);
	}
}
