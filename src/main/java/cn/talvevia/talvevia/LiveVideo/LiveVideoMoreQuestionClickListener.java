/*
 * Click handler on the more screen that opens LVQuestionActivity with a plain intent that carries
 * no extras.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Intent;
import android.view.View;

class LiveVideoMoreQuestionClickListener implements View.OnClickListener {
    final LiveVideoMoreActivity activity;

    LiveVideoMoreQuestionClickListener(LiveVideoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LVQuestionActivity.class);
        activity.startActivity(intent);
    }
}
