/*
 * Click handler that finishes the question result activity, returning to the screen beneath it on
 * the back stack.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

/**
 * 关闭结果Activity
 * 
 */
class ResultFinishClickListener implements View.OnClickListener
{
    final LVQuestionResultActivity activity;

    ResultFinishClickListener (final LVQuestionResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final View v)
    {
        this.activity.finish ();
    }
}
