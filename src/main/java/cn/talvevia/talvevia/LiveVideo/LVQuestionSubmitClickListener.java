/*
 * Click handler that sends any click on to the question activity's submitQuestion, so the submit
 * logic stays in that activity.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LVQuestionSubmitClickListener implements View.OnClickListener {
    final LVQuestionActivity activity;

    LVQuestionSubmitClickListener(LVQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitQuestion();
    }
}
