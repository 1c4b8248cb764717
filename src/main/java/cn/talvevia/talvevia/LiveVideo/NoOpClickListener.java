/*
 * Click listener with an empty body; attaching it makes a view take clicks without any effect.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

/**
 * 空事件处理 Listener
 * 
 */
class NoOpClickListener implements View.OnClickListener
{
    final LVQuestionActivity activity;

    NoOpClickListener (final LVQuestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final View v)
    {
        // 空操作
    }
}
