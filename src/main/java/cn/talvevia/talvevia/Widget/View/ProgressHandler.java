/*
 * Drives ProgressStatusFragment's looping progress, one message 0 per tick.
 */
package cn.talvevia.talvevia.Widget.View;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{
    final ProgressStatusFragment fragment;

    ProgressHandler(ProgressStatusFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what)
        {
            case 0: {
                // Advances by step and wraps past 100: 98 plus 5 gives 103, shown as 3.
                int progress = fragment.progressView.getProgress() + fragment.step;
                if(progress > 100){
                    progress -= 100;
                }
                fragment.progressView.setProgress(progress);
                // Rearms the next tick, so the loop runs until the fragment removes message 0.
                fragment.scheduleTick();
                break;
            }
        }
    }
}
