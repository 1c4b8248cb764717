/*
 * Click handler that opens LVWebActivity from the question activity and passes the activity's
 * rulesUrl, read at click time, as the "web_url" extra.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Intent;
import android.view.View;

class LVQuestionWebClickListener implements View.OnClickListener {
    final LVQuestionActivity activity;

    LVQuestionWebClickListener(LVQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LVWebActivity.class);
        intent.putExtra("web_url", activity.rulesUrl);
        activity.startActivity(intent);
    }
}
