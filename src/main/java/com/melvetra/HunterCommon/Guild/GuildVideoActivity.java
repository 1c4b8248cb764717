/*
 * Shows a paged list of a guild's videos and opens a tapped episode either in an external player
 * app or in LinkDetailActivity. The RequestListActivity base class drives loading. Its first-page,
 * refresh and next-page hooks all delegate to loadVideos, which chooses the server query from the
 * request id and cursor code and keeps the last response in guildVideo. The guild id comes from
 * the "_id" extra read in onCreate. The broadcast receiver registered there by initFooter is
 * unregistered in onDestroy, so the two calls stay paired.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.GuildVideoDto;
import th.ellazo.service2.dto.GuildVideoDto.GuildVideoItemDto;

public class GuildVideoActivity extends RequestListActivity<GuildVideoItemDto> {
	
	private final String videoUrlKey = "video_url";
	private BaseAdapter adapter2;
	private String guildId = null;
	public List<GuildVideoItemDto> items2 = new ArrayList<GuildVideoItemDto>();
	GuildVideoItemDto firstItem = new GuildVideoItemDto();
	GuildVideoDto guildVideo = new GuildVideoDto();
	boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	//下拉刷新上拉加载
    	setLoadNextEnabled(true);
    	// Paging, item-cursor and waiting-dialog options are set before super.onCreate, and auto
    	// refresh is turned off; guildId is only read after the base class has been created.
    	setLoadPrevEnabled(true);
    	setUseItemCursor(true);
    	setHeaderLoaded(true);
    	setAutoRefresh(false);
    	setShowWaiting(true);

        super.onCreate(savedInstanceState);
        guildId=getIntent().getStringExtra("_id");
        initFooter();
    }

    @Override
    public void onDestroy() {
        // receiver is created by initFooter during onCreate; unregistering it here keeps the
        // registration from outliving the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The item is looked up through a new GuildVideoAdapter built over the same getItems()
    	// list, so position indexes that list.
    	GuildVideoItemDto itemDto = (GuildVideoItemDto) createAdapter().getItem(position);
    	String PlayUrlForApp= itemDto.episode_playUrlForApp;
    	String PlayUrlForH5 = itemDto.episode_playUrlForWeb;
        Intent intent = new Intent();
        // Only app URLs containing the player-scheme prefix are candidates for the external app;
        // any other item, including one with a null app URL, opens its web URL in
        // LinkDetailActivity.
        if(PlayUrlForApp != null
        		&& PlayUrlForApp.lastIndexOf("imgotv://player?videoId=")!=-1){
        	// videoId is the text after the last '=', trimmed; for example, a URL ending in
        	// "videoId=123 " gives "123".
        	String videoId = PlayUrlForApp.substring(PlayUrlForApp.lastIndexOf("=")+1,PlayUrlForApp.length()).trim();
        	// The app URL is opened directly only when the player app's package is installed on
        	// the device; otherwise the web URL is used.
        	if(Utility.isPackageInstalled(this, "com.hunantv.imgo.activity") //看看要不要用浏览器来打开
        			&& videoId != null){
        		Uri uri = Uri.parse(PlayUrlForApp);
                Intent intent2 = new Intent(Intent.ACTION_VIEW,uri);   
                // The ACTION_VIEW intent starts in a new task, and clear-top with single-top
                // reuses an existing top instance of the target.
                intent2.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
        		startActivity(intent2);
        	}else{
        		intent.setClass(this, LinkDetailActivity.class);
                intent.putExtra("URL", PlayUrlForH5);
                startActivity(intent);
        	}
        }else{
        	intent.setClass(this, LinkDetailActivity.class);
            intent.putExtra("URL", PlayUrlForH5);
            startActivity(intent);
        }
    }
    

	@Override
	protected String getListKey() {
		return "name";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.guild_video_layout;
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected BaseAdapter createAdapter() {	
		return new GuildVideoAdapter(this,this.getItems());
	}

	/**
	 * All three page builders share loadVideos, so the request id and cursor code decide the
	 * query, not which builder the base class called.
	 */
	@Override
	protected PageResult buildPage(ServerRequest request) {
		return new PageResult(loadVideos(request));
	}

	@Override
	protected PageResult buildRefreshPage(ServerRequest request) {
		return new PageResult(loadVideos(request));
	}

	@Override
	protected PageResult buildFirstPage(ServerRequest request) {
		return new PageResult(loadVideos(request));
	}

	@Override
	public int getEmptyTextResId() {
		return R.string.guild_video_message_no_data;
	}

	/**
	 * Request id 3840 fetches from time 0, id 3842 only queues request 3844 and returns the
	 * previous guildVideo records unchanged, and any other id pages from the createdTime of the
	 * last loaded item. The list returned is the response's records list itself.
	 */
	public List<GuildVideoItemDto> loadVideos(ServerRequest request){
		
		Log.i("guilddebug", request.requestId+"");
		if(request.requestId == 3840) {
				guildVideo = ServerErrorHandler.getGuildVideoWs().getGuildVideos(guildId,0L);		
		}else if(request.requestId == 3842){		
			// No fetch happens on this branch, so the size log and return below use whatever
			// guildVideo held from the previous call.
			putNewRequest(0, 3844);			
		}else{
			guildVideo = ServerErrorHandler.getGuildVideoWs().getGuildVideos(guildId,this.getLastCreatedTime(request));
		}
		Log.d("GuildVideoActivity","size="+guildVideo.records.size());
		// With an empty response, firstItem keeps its earlier value.
		if(guildVideo.records.size()>0)
		firstItem = guildVideo.records.get(0);
				
		if(!loaded)
			loaded = true;

		return guildVideo.records;
	}
	
	/**
	 * A code of 0 means start from the beginning (time 0); any other code uses the createdTime of
	 * the last item currently in the list as the cursor, for example items ending at 1700 give
	 * 1700.
	 */
	public long getLastCreatedTime(ServerRequest request){
		long time;
		if(request.code==0)
			time = 0;
		else
			time = this.getItems().get(this.getItems().size()-1).createdTime;
		return time;
	}
	
	@Override
	protected boolean onRequestStart(ServerRequest request) {
		return super.onRequestStart(request);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		return super.onRequestEnd(request, e);
	}
	
	@Override
	protected boolean onRequest(ServerRequest request) {
		return super.onRequest(request);
	}

    private BroadcastReceiver receiver;
    
    /**
     * 注册刷新视频列表的广播
     */
    private void initFooter(){
    	// Listens for WN_GUILDFRAME_REFRESH_VIDEO broadcasts in the EMBED category;
    	// GuildVideoReceiver is given this activity so it can act on it.
    	receiver = new GuildVideoReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WN_GUILDFRAME_REFRESH_VIDEO");
        filter.addCategory( "android.intent.category.EMBED" );
        registerReceiver( receiver, filter );
    };


    
    PackageManager packageManager;

    private void openVideoUrl(String videoUrl,int position){
    	String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
    	String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setDataAndType(Uri.parse(this.guildVideo.records.get(position).episode_playUrlForWeb), mimeType);
    	this.startActivity(i);
    }
    
}
