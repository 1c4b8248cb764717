/*
 * Moves the highlight between the audience tab and the admin tab of the audience screen. One
 * handler serves both tab views: it reads the clicked view's id, gives that tab the light text
 * color and background, and gives the other tab the normal ones.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

import cn.talvevia.talvevia.R;

class LiveVideoAudienceTabClickListener implements View.OnClickListener {
    final LiveVideoAudienceActivity activity;

    LiveVideoAudienceTabClickListener(LiveVideoAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch sets all four colors, so the result does not depend on which tab was lit
        // before; a view with any other id changes nothing.
        if (id == R.id.livevideoAudienceTextView) {
            activity.adminTextView.setTextColor(activity.getResources().getColor(R.color.livevideo_normal_text_color));
            activity.adminLayout.setBackgroundColor(activity.getResources().getColor(R.color.livevideo_normal_text_bg));
            activity.audienceTextView.setTextColor(activity.getResources().getColor(R.color.livevideo_light_text_color));
            activity.audienceLayout.setBackgroundColor(activity.getResources().getColor(R.color.livevideo_light_text_bg));
        } else if (id == R.id.livevideoAdminTextView) {
            activity.adminTextView.setTextColor(activity.getResources().getColor(R.color.livevideo_light_text_color));
            activity.adminLayout.setBackgroundColor(activity.getResources().getColor(R.color.livevideo_light_text_bg));
            activity.audienceTextView.setTextColor(activity.getResources().getColor(R.color.livevideo_normal_text_color));
            activity.audienceLayout.setBackgroundColor(activity.getResources().getColor(R.color.livevideo_normal_text_bg));
        }
    }
}
