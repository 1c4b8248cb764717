/*
 * Handles the auto-scroll tick on the handler's looper: it updates the optional callback, then
 * advances the gallery one item or, at the last adapter position, jumps back to position 0.
 */
package General.View.AD;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class GalleryScrollHandler extends Handler
{
    final AutoGallery gallery;

    GalleryScrollHandler(AutoGallery _gallery)
    {
        gallery = _gallery;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0x01:
                int p = gallery.getSelectedItemPosition();

                // With no adapter the count defaults to 1; an empty adapter ends the tick before
                // the modulo.
                int itemCount = 1;
                GalleryAdapter adpter = (GalleryAdapter)gallery.getAdapter();
                if(adpter != null)
                    itemCount = adpter.getItemCount();
                if(itemCount == 0)
                    return;
                int index = p % itemCount;
                if (gallery.gc != null)
                {
                    // At the last real item the callback's progress resets to 0; otherwise it
                    // receives a right key step.
                    if (index >= itemCount - 1)
                        gallery.gc.setProgressValue(0);
                    else
                        gallery.gc.onKeyDispatchAlways(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
                //滚到最后一个后立马跳到第一个
                if (p >= gallery.getCount() - 1)
                {
                    gallery.setSelection(0, true);
                } else
                {
                    gallery.onScroll(null, null, 2, 0);
                    gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                }
                break;
        }
    }
}
