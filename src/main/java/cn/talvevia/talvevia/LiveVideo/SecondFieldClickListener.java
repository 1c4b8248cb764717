/*
 * Click handler that takes the tapped TextView's text as an actor name, writes it into the
 * activity's second tools panel, then closes the actor popup.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;
import android.widget.TextView;

class SecondFieldClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        TextView tv = (TextView)v;

        String actorName = tv.getText().toString();
        activity.setActorNameText(activity.secondToolsPanel, actorName);
        activity.dismissActorPopup();
    }

    SecondFieldClickListener(LiveVideoActivity a)
    {
        activity = a;
    }

    final LiveVideoActivity activity;
}
