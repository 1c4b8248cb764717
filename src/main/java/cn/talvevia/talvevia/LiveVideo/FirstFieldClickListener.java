/*
 * Click handler that takes the tapped view's text as an actor name, writes it into the activity's
 * first tools panel, then closes the actor popup.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;
import android.widget.TextView;

class FirstFieldClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        TextView tv = (TextView)v;

        String actorName = tv.getText().toString();
        activity.setActorNameText(activity.toolsPanel, actorName);
        activity.dismissActorPopup();
    }

    FirstFieldClickListener(LiveVideoActivity a)
    {
        activity = a;
    }

    final LiveVideoActivity activity;
}
