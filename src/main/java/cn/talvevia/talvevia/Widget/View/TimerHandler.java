/*
 * Receives ProgressTimer ticks on the handler's thread and advances the owning CircleProgress by
 * one per tick.
 */
package cn.talvevia.talvevia.Widget.View;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler
{
    final CircleProgress.ProgressTimer timer;

    TimerHandler(CircleProgress.ProgressTimer timer)
    {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 16:
                // Ticks queued before stop arrive with running false and are dropped.
                if(this.timer.running)
                {
                    this.timer.tickCount++;
                    timer.owner.setProgress((int) timer.tickCount);
                    long tickTime = System.currentTimeMillis();
                    this.timer.lastTickTime = tickTime;
                    // A 3-second run stops on tick 60, which restores the saved max and zeroes
                    // progress.
                    if(this.timer.tickCount >= this.timer.owner.max)
                    {
                        this.timer.stop();
                    }
                }
                break;
        }
    }
}
