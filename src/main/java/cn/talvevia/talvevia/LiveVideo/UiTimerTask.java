/*
 * TimerTask that runs on the Timer's background thread and, on each run, posts a TimerTickRunnable
 * to the activity's UI thread, since views may only be changed there.
 */
package cn.talvevia.talvevia.LiveVideo;

import java.util.TimerTask;

/**
 * 定时在UI thread执行更新的TimerTask
 * 
 */
class UiTimerTask extends TimerTask
{
    final LiveVideoActivity activity;

    UiTimerTask (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run ()
    {
        this.activity.runOnUiThread (new TimerTickRunnable (this));
    }
}
