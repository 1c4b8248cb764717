/*
 * Holds only the gallery. Each timer tick becomes one message, handled on the main thread.
 */
package General.View;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and asks AutoGallery's handler to move on by one item.
 */
class AutoGalleryTimerTask extends TimerTask
{
	private final AutoGallery gallery;

	AutoGalleryTimerTask(AutoGallery gallery)
	{
		this.gallery = gallery;
	}

	@Override
	public void run()
	{
		gallery.handler.sendEmptyMessage(AutoGalleryHandler.MSG_NEXT);
	}
}
