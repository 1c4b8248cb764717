/*
 * Work posted to the UI thread on each UiTimerTask tick; it calls initToolsGiftsView on the
 * activity held by that timer task.
 */
package cn.talvevia.talvevia.LiveVideo;

/**
 * 定时器调用的代码
 * 
 */
class TimerTickRunnable implements Runnable
{
    final UiTimerTask task;

    TimerTickRunnable (UiTimerTask task)
    {
        this.task = task;
    }

    @Override
    public void run ()
    {
        this.task.activity.initToolsGiftsView ();
    }
}
