/*
 * Click handler that closes the question activity by calling finish on it, whichever view was
 * clicked.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

/**
 * 关闭
 * 
 */
class FinishClickListener implements View.OnClickListener
{
    final LVQuestionActivity activity;

    FinishClickListener (final LVQuestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final View v)
    {
        this.activity.finish ();
    }
}
