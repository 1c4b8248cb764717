/*
 * Bound to the main looper, so scrolling runs on the UI thread.
 */
package General.View;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Scrolls RollListView up by one pixel per step while no finger is on it.
 */
class RollListHandler extends Handler
{
	static final int MSG_STEP = 1;
	private final RollListView view;

	RollListHandler(RollListView view)
	{
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Steps that arrive while interacting is set are dropped, not queued. Each step scrolls
		// one pixel with zero duration.
		if (msg.what != MSG_STEP || view.interacting) { return; }
		view.smoothScrollBy(1, 0);
	}
}
