/*
 * Click handler that shows the actor popup by passing the activity's girlNameView to
 * showActorPopup, whatever view was clicked.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LiveVideoToggleClickListener implements View.OnClickListener {
    final LiveVideoActivity activity;

    LiveVideoToggleClickListener(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showActorPopup(activity.girlNameView);
    }
}
