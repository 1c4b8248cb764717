/*
 * Click handler on the more screen that opens LiveVideoTopListActivity with a plain intent that
 * carries no extras.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Intent;
import android.view.View;

class LiveVideoMoreTopListClickListener implements View.OnClickListener {
    final LiveVideoMoreActivity activity;

    LiveVideoMoreTopListClickListener(LiveVideoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, LiveVideoTopListActivity.class);
        activity.startActivity(intent);
    }
}
