/*
 * Screen that inflates its layout and attaches a click listener to each of the question, girl and
 * fans rows. Each listener is built with this activity. The server-request and dialog callbacks
 * return false or do nothing.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

public class LiveVideoMoreActivity extends ServerRequestActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_more);

        // Each row gets its own listener instance, so no listener state is shared between rows.
        findViewById(R.id.livevideo_more_linearlayout_question).setOnClickListener(new LiveVideoMoreQuestionClickListener(this));
        findViewById(R.id.livevideo_more_linearlayout_girl).setOnClickListener(new LiveVideoMoreTopListClickListener(this));
        findViewById(R.id.livevideo_more_linearlayout_fans).setOnClickListener(new LiveVideoMoreActionClickListener(this));
    }

    @Override
    protected boolean onRequest(ServerRequest request)
    {
        return false;
    }

    @Override
    public void requestRefreshData() {

    }

    @Override
    public void requestRefreshUI() {

    }

    @Override
    public void onClick(DialogInterface dialog, int title, boolean msg) {

    }
}
