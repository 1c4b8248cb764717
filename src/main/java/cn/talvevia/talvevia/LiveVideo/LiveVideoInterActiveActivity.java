/*
 * Interactive live-video screen with a chat list and a bottom bar of gift and tools buttons.
 * onCreate gives the chat list its adapter and wires the two bottom buttons to listeners. Those
 * listeners are built with this activity during field initialisation, so they exist before
 * onCreate runs. The server-request and dialog callbacks return false or do nothing.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

public class LiveVideoInterActiveActivity extends ServerRequestActivity
{
    View.OnClickListener toolsClickListener = new LiveVideoInterActiveActionClickListener(this);
    View.OnClickListener giftClickListener = new LiveVideoInterActiveSecondActionClickListener(this);

    ListView chatListView;
    RelativeLayout rootLayout;
    LayoutInflater layoutInflater;

    View headerView;
    View footerView;

    /**
     * Html image getters, each built with this activity, one for each image source kind.
     */
    Html.ImageGetter netImageGetter = new LiveVideoInterActiveNetImageGetter(this);
    Html.ImageGetter fileImageGetter = new LiveVideoInterActiveFileImageGetter(this);
    Html.ImageGetter resourceImageGetter = new LiveVideoInterActiveResourceImageGetter(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_interactive);

        chatListView = (ListView)findViewById(R.id.liveVideoChatListView);
        // The adapter gets this activity as its context.
        chatListView.setAdapter(new LiveVideoChatAdapter(this));

        findViewById(R.id.livevideo_bottom_linearlayout_gift).setOnClickListener(giftClickListener);
        // The gift button gets giftClickListener and the tools button gets toolsClickListener.
        findViewById(R.id.livevideo_bottom_linearlayout_tools).setOnClickListener(toolsClickListener);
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
