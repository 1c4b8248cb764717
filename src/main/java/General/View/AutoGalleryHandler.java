/*
 * Bound to the main looper, so the gallery is changed on the UI thread whichever thread posts
 * MSG_NEXT.
 */
package General.View;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Selects AutoGallery's next item, as a right key would, and goes back to the first after the
 * last.
 */
class AutoGalleryHandler extends Handler
{
	static final int MSG_NEXT = 1;
	private final AutoGallery gallery;

	AutoGalleryHandler(AutoGallery gallery)
	{
		super(Looper.getMainLooper());
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Other message codes and an empty gallery are ignored, so the index check below never
		// sees a count of 0.
		if (msg.what != MSG_NEXT || gallery.getCount() == 0) { return; }
		// The last position wraps round: with 5 items, position 4 goes back to 0.
		if (gallery.getSelectedItemPosition() >= gallery.getCount() - 1) {
			gallery.setSelection(0, true);
		} else {
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}
}
