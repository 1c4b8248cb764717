/*
 * Timer tick that posts a CategoryAddTask to the controller's handler, so page changes run on the
 * handler's thread and not on the Timer thread.
 */
package cn.talvevia.talvevia.Main;

import java.util.TimerTask;

class CategoryRefreshTask extends TimerTask
{
	final MainFrameController mainFrame;

	CategoryRefreshTask(MainFrameController mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	@Override
	public void run()
	{
		mainFrame.handler.post(new CategoryAddTask(this));
	}
}
