/*
 * Shows the room's audience page: a list backed by LiveVideoAudienceAdapter and two tabs, admin
 * and audience, that share one click listener. It makes no server requests of its own.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

public class LiveVideoAudienceActivity extends ServerRequestActivity {

	ListView audienceListView;
	TextView adminTextView;
	LinearLayout adminLayout;
	TextView audienceTextView;
	LinearLayout audienceLayout;

	View.OnClickListener tabClickListener = 
		new LiveVideoAudienceTabClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_video_audience);

		audienceListView = (ListView) findViewById(R.id.liveVideoAudienceListView);

		audienceListView.setAdapter(new LiveVideoAudienceAdapter(this));

		adminTextView = (TextView) findViewById(R.id.livevideoAdminTextView);
		audienceTextView = (TextView) findViewById(R.id.livevideoAudienceTextView);
		adminLayout = (LinearLayout) findViewById(R.id.livevideo_bottom_linearlayout_admin);
		audienceLayout = (LinearLayout) findViewById(R.id.livevideo_bottom_linearlayout_audience);
		
		// One listener instance serves both tabs, so the view passed to onClick is what tells them
		// apart.
		adminTextView.setOnClickListener(tabClickListener);
		audienceTextView.setOnClickListener(tabClickListener);
		// start with the admin tab selected
		tabClickListener.onClick(adminTextView);
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isButtonProc) {
	}

	@Override
	public void requestRefreshData() {
	}

	@Override
	public void requestRefreshUI() {
	}

	/**
	 * No request id is handled here; every request returns false.
	 */
	@Override
	protected boolean onRequest(ServerRequest myRequest) {
		return false;
	}

}
