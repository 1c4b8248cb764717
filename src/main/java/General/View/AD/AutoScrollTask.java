/*
 * Each timer tick sends message 1 to the gallery's handler, which performs the scroll step on its
 * own thread.
 */
package General.View.AD;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask
{
    final AutoGallery gallery;

    AutoScrollTask(AutoGallery _gallery)
    {
        gallery = _gallery;
    }

    @Override
    public void run()
    {
        gallery.handler.sendEmptyMessage(1);
    }
}
