/*
 * Full-screen video player screen. On creation it reads the display size, wires the back and
 * fullscreen buttons, and starts a background room-info task. It then sizes the video container
 * and plays the URL passed in the launching intent under key_video_url. The request hooks report
 * every request as handled.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import th.ellazo.service2.dto.PlayerDto;

/**
 * Video Fullscreen activity.
 * 
 */
public class LVFullScreenActivity extends ServerRequestActivity implements View.OnClickListener {
	
	PlayerDto player = null;
	PlayerDto pendingPlayer = null;
	String shareUrl = null;
	String shareTitle = null;
	
	VideoView videoView;
	RelativeLayout layoutVideo;
	
	String videoUrl;
	int screenWidth = 0;
	int screenHeight = 0;
	@SuppressWarnings("deprecation")
	@Override 
	public void onCreate(Bundle bundle) { 
		super.onCreate(bundle); 
		setContentView(R.layout.activity_live_video_fullscreen); 
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// Captured before initVideo, which reads screenHeight to size the video area.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels; 
		
		setupBackButton();
		setupFullscreenClick();
		loadVideoInfo();
		Intent intent = getIntent();
		String videoUrl = intent.getStringExtra("key_video_url");
		// A missing extra gives null here, which playVideo treats as nothing to play.
		initVideo(videoUrl);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	   
	}
	
	@Override
	protected boolean onRequest(ServerRequest request) {
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		// Lets the base class finish its handling before reporting the request as handled.
		super.onRequestEnd(request, error);
		return true;
	}

	private void loadVideoInfo() {
		// Starts the room-info task in the background; onCreate continues without waiting for it.
		new LVFullScreenRoomInfoTask(this).execute(new String[]{""});
	}
	
	void setupFullscreenClick() {
		View f = findViewById(R.id.livevideo_imageview_fullscreen);
		f.setOnClickListener(new LVFullScreenCloseClickListener(this));
	}

	void setupBackButton() {
		findViewById(R.id.back_icon) .setOnClickListener(new LVFullScreenBackClickListener(this));
	}
	
	private void initVideo(String videoUrl) {
		layoutVideo = (RelativeLayout) findViewById(R.id.livevideo_layout_video); 
		videoView = (VideoView) findViewById(R.id.livevideo_videoView); 
		ViewGroup.LayoutParams para; 
		para = layoutVideo.getLayoutParams(); 
		para.height = screenHeight; 
		// Width follows a 16:9 ratio from the full screen height, multiplying before dividing to
		// keep integer precision; e.g. height 1080 gives 1080*16/9 = 1920.
		para.width = para.height * 16/9; 
		layoutVideo.setLayoutParams(para);
		this.videoUrl = videoUrl;
		playVideo(this.videoUrl);
	}
	
	void playVideo(String videoUrl) { 
    	// With a null URL the video view is left untouched and no playback starts.
    	if (videoUrl!=null) {
	    	Uri videoUri = Uri.parse(videoUrl);
	    	videoView.setVideoURI(videoUri);
	    	videoView.requestFocus();
	    	videoView.start();
    	}
    } 

	/** events handlers */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void requestRefreshData() {
	}

	@Override
	public void requestRefreshUI() {
	}
}
