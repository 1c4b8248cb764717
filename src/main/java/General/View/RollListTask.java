/*
 * Each run posts one step message, which the handler drops while the list is touched.
 */
package General.View;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and asks RollListView's handler for one step on the UI thread.
 */
class RollListTask extends TimerTask
{
	private final RollListView view;

	RollListTask(RollListView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		view.handler.sendEmptyMessage(RollListHandler.MSG_STEP);
	}
}
