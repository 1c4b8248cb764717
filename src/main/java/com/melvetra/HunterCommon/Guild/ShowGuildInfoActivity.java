/*
 * Shows one guild's news feed together with a show-time reminder toggle and an optional banner ad.
 * Loading goes through the RequestListActivity hooks. All page builders call loadNews, which on
 * the first request reads the guild detail and cached messages, and afterwards pages from the
 * server by request id and cursor, updating newsList, latestNews and alarmOn. Request 0 toggles
 * the reminder alarm and push subscription, request 1 fetches the ad once, and both run in
 * onRequest and are rendered in onRequestEnd. After each request the latest news and guild detail
 * are broadcast as JSON, and the receiver and GuildMessageCache opened in onCreate are released in
 * onDestroy.
 */
package com.melvetra.HunterCommon.Guild;

import com.google.gson.Gson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.GuildNewsAdapter;
import com.melvetra.HunterCommon.inbox.GuildMessageCache;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.AdSpaceDto;
import th.ellazo.service2.dto.GuildDto;
import th.ellazo.service2.dto.GuildNewsDto;

/**
 *   每个群组的（“正在热聊”和进入“群组信息” 查看 图和文字）  信息页面
 * 
 */
public class ShowGuildInfoActivity extends RequestListActivity<GuildNewsDto> implements View.OnClickListener {
	private ListView friendsListView;
	private Button loginButton;
	private Toast toast;
	private int screenWidth;
	private ImageView remindImage;
	private TextView timeView;
	private List<GuildNewsDto> newsList=new ArrayList<GuildNewsDto>();
	private String guildId;
	private TextView titleView;
	private boolean alarmOn = false;
    int isRenewal;
	ImageView adImage;
	ImageView closeAdButton;
	AdSpaceDto adSpace;
	private boolean adLoaded = false;
	public static String EXTRA_SHOW_WAITING = "ShowGuildInfoActivity_isShowWaiting";

	private String guildType;  //String类型的群组类型
	private View warningView;
	private TextView warningText;
	private boolean firstLoad = true;

	private final int TYPE_NEWS = 0;
	private  final int TYPE_BANNER = 1;

	GuildDto guildInfo;

    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	setLoadNextEnabled(true);
	    	setLoadPrevEnabled(true);
	    	setUseItemCursor(true);
	    	setShowWaiting(true);
	    	setAutoRefresh(false);
	    	setHeaderLoaded(true);
	        // The screen width is read before the base class is created and is later passed to
	        // GuildNewsAdapter.
	        WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);                    
	        screenWidth = manager.getDefaultDisplay().getWidth();                               
	        super.onCreate(savedInstanceState);
	        toast = new Toast(this);
	        friendsListView = (ListView) findViewById(R.id.friends_listview);
	        guildId = getIntent().getStringExtra("_id");

	        // Callers can pass false for EXTRA_SHOW_WAITING to suppress the waiting dialog;
	        // showWaitingDialog and hideWaitingDialog both check this flag.
	        showWaiting2 = getIntent().getBooleanExtra( EXTRA_SHOW_WAITING, true);
	        
	        adImage = (ImageView)this.findViewById(R.id.iv_ads);
	        closeAdButton = (ImageView)this.findViewById(R.id.btn_close_iv_ads);
	        
	        guildType = getIntent().getStringExtra("guild_type");
	        
	        warningView = this.findViewById(R.id.show_guild_warning);	        
	        warningText = (TextView)warningView.findViewById(R.id.warning_info);
	        loginButton = (Button)this.findViewById(R.id.login);
	        
	        // Both branches hide the title bar, so guild_type does not change the layout here.
	        if(guildType != null && guildType.equals("MAIN_GUILD_TYPE")){
				 findViewById(R.id.title_bar).setVisibility(View.GONE);
			 }else{
				 findViewById(R.id.title_bar).setVisibility(View.GONE);
			 }

			// Registers the guild-info refresh receiver; onDestroy unregisters it.
			isGeneralXList();
			
			// subView becomes the extra key under which isXList broadcasts the latest news; it
			// defaults to "" when the extra is absent.
			subView = getIntent().getStringExtra(GuildActivity.urlExtraKey);
			if(subView == null)
				subView = "";
	        
	        //删除old footerview
			removeFooter();
			
			progressHelper = new GuildMessageCache(this);
	    }

	    private GuildMessageCache progressHelper;
	    
	    
		@Override
		public void onDestroy() {
			unregisterReceiver(refreshReceiver);
			super.onDestroy();
			// The message cache is closed only after super.onDestroy has run.
			progressHelper.close();
		}
	    
	    /**
	     * 当这个option选择的时候 
	     */
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	//什么都不做  这里没有用到
	    }    	
	    

		@Override
		protected String getListKey() {
			return "name";
		}

		@Override
		protected int getLayoutId() {
			return R.layout.show_guild_info_layout;
		}

		@Override
		protected int getListViewId() {
			return R.id.friends_listview;
		}
		
	    @Override
	    protected boolean onRequest(ServerRequest request) {    	
				// Request 0 toggles the reminder. When it is on, the alarm is cancelled and the
				// push service updated; when it is off, the alarm is added and the push service
				// notified. alarmOn then flips. Request 1 loads the banner ad at most once per
				// activity. Every id still goes on to the base onRequest.
				switch (request.requestId) {
					case 0:
						if (guildId != null
								) {
							if(alarmOn)
							{
								CityConfig.getPush().cancelAlarm(guildId);
								Utility.startPushService(this);
								Utility.updatePushService(this, "kdwhonowa0.guild." + guildId);

							}else {
								CityConfig.getPush().addAlarm(guildId);
								Utility.startPushService(this);
								Utility.notifyPushService(this, "kdwhonowa0.guild." + guildId);
							}
							alarmOn = !alarmOn;	
						}
						break;
					case 1:// 获取广告栏
						if(!adLoaded){
							adSpace = ServerErrorHandler.getAdWs().getAd("guildMessage.banner." + guildId);
							adLoaded = true;
						}
						break;
					
				}
	    	
	    	return super.onRequest(request);
	    }
	    
	    @Override
	    protected boolean onRequestEnd(ServerRequest request, Exception e){
	    	// The base result is ignored, and this method returns true for every request.
	    	super.onRequestEnd(request, e);
			//设置广播更新状态
			isXList();

			switch(request.requestId){
				case 0:
					// alarmOn has already been flipped in onRequest, so on shows the open reminder
					// toast (initFooter) and off shows the close one (initHeader).
					if(alarmOn)
					initFooter();
					else initHeader();
					break;
				case 1:
					// Only the first ad is shown, and its click and close listeners are given this
					// activity.
					if(adSpace != null && adSpace.ads.size()>0){
					adImage.setVisibility(View.VISIBLE);
					closeAdButton.setVisibility(View.VISIBLE);
					
					bindImage(adImage, adSpace.ads.get(0).url);
					adImage.setOnClickListener(new AdClickListener(this));
					closeAdButton.setOnClickListener(new AdCloseListener(this));
					} else {
						closeAdButton.setVisibility(View.GONE);
						adImage.setVisibility(View.GONE);
					}
					break;
			}
			
			// The feed handling below is skipped for the ad request, so the ad request queued here
			// does not queue itself again.
			if(request.requestId !=1){
				//请求广告数据
				if(newsList.isEmpty() || newsList.get(0).messages==null){
					warningView.setVisibility(View.VISIBLE);
					warningText.setText(buildWarningText(this.getResources().getString(R.string.guild_show_message_no_data)));
				}else{
					warningView.setVisibility(View.GONE);
					//请求广告栏
					putNewRequest(0,1,-1,null);
				}
				
				timeView = (TextView) findViewById(R.id.time);
				titleView = (TextView) findViewById(R.id.title);
			    remindImage = (ImageView) findViewById(R.id.remind_img);
			    remindImage.setOnClickListener(this);
				//设置时间
				if(newsList !=null && newsList.size() > 0){
					GuildNewsDto info = newsList.get(0);
					titleView.setText(info.title);
					long now = ApiConfig.getServerDate().getTime();
					
					// Time and reminder are hidden only when there is no start time and the end
					// time is either missing or not yet passed. A past end time gives a negative
					// difference, which formatRemaining renders with its final fallback text.
					if(info.startTime == null && (info.endTime == null || info.endTime >= now)){
						timeView.setVisibility(View.GONE);
						 remindImage.setVisibility(View.GONE);
					}else{
						timeView.setVisibility(View.VISIBLE);
						 remindImage.setVisibility(View.VISIBLE);
						// With no start time, the time counts from the end time.
						Long time = (info.startTime != null ? info.startTime : info.endTime)-now;
					timeView.setText(formatRemaining(time)+"播出");
				   // The reminder background follows alarmOn, as read from the latest news or as
				   // toggled by request 0.
				   if(alarmOn){	
					remindImage.setBackgroundResource(R.drawable.btn_guild_show_time_selector);
				   }else{
					remindImage.setBackgroundResource(R.drawable.btn_guild_open_show_time_selector);
				   }
				    }

				}

				// After the first news response firstRequest becomes false, so later loadNews
				// calls skip the cache path.
				if(firstRequest)
					firstRequest = !firstRequest;
				
				// loadNews sets scrollToBottom when the first load finds news; the list jumps to
				// the bottom once and the flag is cleared.
				if(scrollToBottom){
					friendsListView.setSelection(friendsListView.getBottom());
					scrollToBottom = false;
					}

				}
	    	return true;
	    }
	    /**
	     * 生成警告窗口的标题信息
	     */
	    private SpannableString buildWarningText(String warningText){
			// The text up to the first newline gets the title style; with no newline the whole
			// string is styled.
			int indexEnter = warningText.indexOf('\n');
			if(indexEnter < 0 || indexEnter > warningText.length())
				indexEnter = warningText.length();

			SpannableString content = new SpannableString(warningText);
			content.setSpan(new TextAppearanceSpan(this, R.style.warning_info_title), 0, indexEnter, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			return content;
	    }


		@Override
		protected BaseAdapter createAdapter() {	
			return new GuildNewsAdapter(this,getItems(), this.screenWidth);
		}

		@Override
		protected PageResult buildPage(ServerRequest request) {
			return new PageResult(loadNews(request));
		}
		
		String subView = "";


		public List<GuildNewsDto> loadNews(ServerRequest request){
			
			// On the first request the guild detail is fetched and the cached messages for the
			// current player are read. A cache holding at most one message is replaced by a server
			// fetch that uses the cursor from getLastCreatedTime.
			if(firstRequest) {
				guildInfo = ServerErrorHandler.getGuildWs().getGuildDetail(guildId);
				//获得缓存的群组消息
				newsList = progressHelper.getGuildMessages(PlayerInstance.getInstance().id ,guildId);
				if(newsList.size() <= 1)
					newsList = ServerErrorHandler.getGuildNewsWs().getNews(guildId, null, getLastCreatedTime(request));		
					//gotoBottom
				if(newsList.size()>0)
					scrollToBottom = true;
				
			}else if(request.requestId == 3840){
				// Request 3840 fetches with no cursor, starting from the newest news.
				newsList = ServerErrorHandler.getGuildNewsWs().getNews(guildId, null,null);		
				newsList.size();
				
			}else if(request.requestId == 3842){
				
				// Request 3842 only queues request 3844 and returns the previous newsList
				// unchanged.
				putNewRequest(0, 3844);			
			}else{
				newsList = ServerErrorHandler.getGuildNewsWs().getNews(guildId, null, getLastCreatedTime(request));
			}
			
			  // The first entry supplies alarmOn and becomes latestNews, which isXList broadcasts.
			  if (newsList.size() > 0) {
		            alarmOn = newsList.get(0).isAlarm;
		            latestNews  = newsList.get(0);
		            
		         }
				
			if(!loaded)
				loaded = true;
				Log.i("guilddebug", newsList.toString());
					return newsList;
		}
		
		public String getLastCreatedTime(ServerRequest request){
			String createdTime;
			try{
				// A code of 0, or any exception from the lookup (such as index -1 on an empty
				// list), gives null; otherwise the last item's createdTime is returned as a
				// decimal string, for example 1700 becomes "1700".
				createdTime = request.code==0 ? null : (Long.toString(this.getItems().get(this.getItems().size() -1).createdTime));
			}catch (Exception e) {
				createdTime = null;
			}

			return createdTime;
		}
	    
	    @Override
	    protected PageResult buildRefreshPage(ServerRequest request) {
	    	
			return new PageResult(loadNews(request));
		}
		@Override
		protected PageResult buildFirstPage(ServerRequest request) {
	    	
			return new PageResult(loadNews(request));
			
		}
		
		@Override
		public int getEmptyTextResId() {
			return R.string.guild_show_message_no_data;
		}


		/**
		 * 表示当前 指挥部 是否有关注
		 */
		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			// Tapping the reminder image queues request 0, which toggles the alarm in onRequest
			// and shows the matching toast in onRequestEnd.
			if(id == R.id.remind_img){
				putNewRequest(0, 0);
			}
		}
		
		private void initFooter(){
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.guild_open_show_focuson_toast_layout, (ViewGroup)this.findViewById(R.id.open_toast_layout_root));
		
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		private void initHeader(){
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.guild_close_show_focuson_toast_layout, (ViewGroup)this.findViewById(R.id.close_toast_layout_root));
		
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		 }
		  
		private String formatRemaining(long time)
		{
	        // Milliseconds become seconds, and then the coarsest nonzero unit is chosen. For
	        // example, 90,061,000 ms becomes 90,061 s, which gives 1 day and 1 hour. minute and
	        // second are remainders within the day, which matches minutes and seconds once hours
	        // is 0. Zero or negative input reaches the final fallback.
	        time /= 1000;
			Long  days = time/(60*60*24);
			Long  hours = time%(60*60*24)/(60*60);
			Long minute = time%(60*60*24)/60;
			Long second = time%(60*60*24);
			if(days!=0&&days >= 1){
				return (Long.toString(days)+"天"+Long.toString(hours)+"小时后");
			}else if(days == 0 && hours >0 && hours <24){
				return (Long.toString(hours)+"小时后");
			}else if(days == 0 && hours == 0 && minute>0 && minute <60){
				return (Long.toString(minute)+"分钟后");
			}else if(days == 0 && hours == 0 && minute == 0  && second <60 && second >0){
				return "马上";
			}
			return "正在";
	    }
	    
	    private boolean scrollToBottom = false;
	    
	  //更新广播显示
		private void isGeneralXList(){

			// Listens for WN_GUILDFRAME_REFRESH_GUILDINFO broadcasts in the EMBED category;
			// ShowGuildInfoReceiver is given this activity.
			refreshReceiver = new ShowGuildInfoReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("WN_GUILDFRAME_REFRESH_GUILDINFO");
			filter.addCategory("android.intent.category.EMBED");
			registerReceiver(refreshReceiver, filter);
			
		}

		private BroadcastReceiver refreshReceiver;
		private int maxRows;

		private boolean firstRequest = true;
		boolean loaded = false;

		private GuildNewsDto latestNews = null;
		
		private void isXList(){
			// Nothing is sent until loadNews has seen at least one news item. The broadcast
			// carries subView as "_sub_view", the latest news as JSON under the key named by
			// subView, and the guild detail as JSON under GuildActivity.infoExtraKey.
			if (latestNews != null){
			    Intent intent = new Intent();
			    intent.setAction( "com.melvetra.sigin_is_sucess");
			    intent.putExtra("_sub_view",subView);
			    intent.putExtra(subView,new Gson().toJson(latestNews));
			    intent.putExtra(GuildActivity.infoExtraKey, new Gson().toJson(guildInfo));
			    intent.addCategory("android.intent.category.EMBED");
			    sendBroadcast(intent);
			}
		}
		
		String placeholder = "";
		boolean showWaiting2 = true;

		@Override
		public void showWaitingDialog() {
			// The dialog is shown and hidden only when EXTRA_SHOW_WAITING was not passed as false.
			if( showWaiting2)
				super.showWaitingDialog();
		}

		@Override
		public void hideWaitingDialog() {
			if( showWaiting2)
				super.hideWaitingDialog();
		}	    
		
}
