/*
 * Click handler that opens LVFullScreenActivity with the activity's roomTitle as the key_video_url
 * extra, and does nothing when roomTitle is null or empty.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Intent;
import android.view.View;

class OpenFullScreenListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        if(activity.roomTitle != null && activity.roomTitle.length() > 0)
        {
            Intent intent = new Intent(activity, LVFullScreenActivity.class);
            intent.putExtra("key_video_url", activity.roomTitle);

            activity.startActivity(intent);
        }
    }

    OpenFullScreenListener(LiveVideoActivity a)
    {
        activity = a;
    }

    final LiveVideoActivity activity;
}
