/*
 * Bound to the main looper, so offsetX and the redraw are only touched on the UI thread. It reads
 * and writes RollImageView's package fields mode and offsetX directly, and RollImageTask supplies
 * the steps.
 */
package General.View;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves RollImageView's strip by one pixel per step, left or right as its mode says, and redraws
 * it. invalidate wraps the offset.
 */
class RollImageHandler extends Handler
{
	static final int MSG_STEP = 1;
	private final RollImageView view;

	RollImageHandler(RollImageView view)
	{
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what != MSG_STEP) { return; }
		// A null mode, from an unknown attribute value, rolls left like the default.
		if (view.mode == RollImageView.Mode.Right) { view.offsetX += 1; }
		else { view.offsetX -= 1; }
		view.invalidate();
	}
}
