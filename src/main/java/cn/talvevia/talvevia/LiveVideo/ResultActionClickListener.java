/*
 * Click handler on the result screen that delegates to the activity's goToNextQuestion, ignoring
 * which view was clicked.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

/**
 * 打开下一题
 * 
 */
class ResultActionClickListener implements View.OnClickListener
{
    final LVQuestionResultActivity activity;

    ResultActionClickListener (final LVQuestionResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final View v)
    {
        this.activity.goToNextQuestion ();
    }
}
