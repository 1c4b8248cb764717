/*
 * Shows the player's news inbox as a list under a header gallery of slides, and handles deleting
 * and sharing rows. Each page request runs buildPage. On the first load it reads only the local
 * NewsCache; once onRequestEnd has cleared initialLoad, it fetches the home page from the server,
 * saves the inbox and guild messages, and then rereads the cache. A delete goes from
 * showDeleteDialog through the menu listeners to onRequest, which calls the server, and then to
 * onRequestEnd, which drops the row locally. initFooter rebuilds the slides from the city slide
 * config and updates them on the UI thread.
 */
package com.talvevia.talvevia.frame.activity;

import General.View.AD.AutoGallery;
import General.View.AD.GalleryAdapter;
import General.View.AD.GalleryItem;
import General.Share.ShareHelper;
import General.Share.SharePanel;
import General.Share.ShareListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import General.util.CustomToast;
import General.util.LogUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.inbox.GuildMessageCache;
import com.melvetra.HunterCommon.inbox.NewsCache;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.HomePageDto;
import th.ellazo.service2.dto.NewsDto;
import th.ellazo.service2.dto.SlideDto;

import com.talvevia.talvevia.frame.topinfo.TopInfoAdapter;

/**
 * ImageLoadingListener is implemented so initFooter can register this activity with the gallery's
 * image loader; the four loading callbacks below do nothing.
 */
public class TopInfoActivity extends RequestListActivity<NewsDto> implements ShareListener, ImageLoadingListener{
	/**
	 * Rebuilt from the cache in every buildPage, and trimmed together with the adapter items when
	 * a row is deleted.
	 */
	protected List<NewsDto> newsList;
	private ImageView headerImage;
	/**
	 * gallery, galleryAdapter and slideItems are package-visible so the runnables and slide
	 * listeners can reach them; slideItems is the same list object the adapter was created with.
	 */
	AutoGallery gallery;
	GalleryAdapter galleryAdapter;
	ArrayList<GalleryItem> slideItems;
	private TextView titleView;
	private NewsCache newsStore;
	private GuildMessageCache guildStore;
	private ImageView rightButton;
	/**
	 * Slide records in gallery order, replaced on each initFooter call.
	 */
	List<SlideDto> slides;

	ShareHelper shareHelper;
	/**
	 * True until the first request ends; while it is true, buildPage skips the server and reads
	 * only the cache.
	 */
	protected boolean initialLoad = true;
	public static String LOADED_ACTION = "WN_BROADCAST_ACTION_TOPINFO_LOADED";
	/**
	 * Counts builds of request 3844; initFooter is skipped on the second such build.
	 */
	private int loadCount = 0;
	private final int headerIndex = 0;
	/**
	 * Offset between a request code and an item index, used by getCreatedTimeOf.
	 */
	private final int firstIndex = 1;
	/**
	 * Newest createdTime known for this player; reloaded from AppPrefs at the start of each
	 * buildPage and passed to the home page call.
	 */
	private long lastCreatedTime = 0;

	static final int DEFAULT_PAGE_SIZE = 300;
	private LayoutInflater inflater;
	private View headerView;

	SharePanel shareDialog;
	/**
	 * Row menu opened by showDeleteDialog; DeleteMenuClickListener cancels it after showing the
	 * confirmation.
	 */
	PopupDialog2 deleteDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState){

        // Set before super.onCreate, so it is already in place while the base class sets up.
        setLoadNextEnabled(false);
        WindowManager test = (WindowManager)getSystemService(WINDOW_SERVICE);
        
        super.onCreate(savedInstanceState);
		rightButton = (ImageView) findViewById(R.id.head_layout_showRight);
		rightButton.setOnClickListener(new ScanClickListener(this));
		
		newsStore = new NewsCache(this);
		guildStore = new GuildMessageCache(this);
		// Long presses on rows go through TopLongClickListener, which ignores position 1.
		this.getListViewTyped().setOnItemLongClickListener(new TopLongClickListener(this));
		
		shareHelper = new ShareHelper();
        
        shareDialog = new SharePanel(this, R.style.MyDivShare, this);
        
    }
	
	@Override
	public void requestRefreshData(){
		// A refresh request is dropped until the data manager reports ready.
		if(AppBasic.getInstance().getDataManager().isReady()){
			refreshManually(true);
		}
	}
    @Override
    public void onDestroy(){
    	super.onDestroy();
        newsStore.close();
        guildStore.close();
        if(shareHelper != null){
        	shareHelper.onDestroy();
        }
	} 
    
    @Override
    protected void onPause(){
        super.onPause();
        
        if(shareHelper != null){
        	shareHelper.onPause();
        }
    }
    
    @Override
    public void onResume(){
        super.onResume();
        
        if(shareHelper != null){
        	shareHelper.onResume();
        }
        
         
    }
    
    /**
     * Row view and list position of an item chosen for deletion; the request handlers read it back
     * from req.result.
     */
    class DeleteTarget{
    	View view;
    	int position;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	Log.i("devlog","onItemClick:"+position);
    	// Subtracting the header count turns the list position into a newsList index; taps on a
    	// header give a negative index and are ignored.
    	position -= getListViewTyped().getHeaderViewsCount();
        if (newsList != null && position >= 0) {
                NewsDto news = newsList.get(position);
                if (news.link != null&&!news.link.equals("")) {
                    Utility.openLink(this, news.link);
                }
                // The tapped item is saved to the cache, marked read and put back at the same
                // index, and then the list is redrawn.
                newsStore.upsertNews(news);
                news.isRead = 1;
              newsList.remove(position);
              newsList.add(position, news);
              getAdapter().notifyDataSetChanged();
              putNewRequest(0,1);
        }
    }

    @Override
    protected String getListKey() {
        return "id";
    }

    @Override
    protected void onListInit() {
    	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// This header holds the gallery; once added to the list it sits above every news row.
    	headerView = inflater.inflate(R.layout.top_image_switch, null);
    	gallery = (AutoGallery) headerView.findViewById(R.id.Gallery);
    	gallery.setOnItemClickListener(new SlideClickListener(this));
        gallery.setOnItemLongClickListener(new SlideLongClickListener(this));
    	
    	getListViewTyped().addHeaderView(headerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.top_info;
    }

    @Override
    protected int getListViewId() {
        return R.id.list;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter gets getItems(), the list that the delete path edits directly.
        return new TopInfoAdapter(this, getItems());
    }
    
    
    /**
     * Rebuilds the slide gallery from the "index.top.global" slide config. slideItems is cleared
     * and refilled in place on the UI thread, so the adapter holding that same list sees the new
     * contents. The adapter is created only once.
     */
    private void initFooter() {

    	slides = CityConfig.getSlide().getSlides("index.top.global");
        if (slideItems == null) {
    		slideItems = new ArrayList<>();
    	}
    	// New items are collected separately; slideItems itself changes only inside
    	// GalleryNotifyRunnable on the UI thread.
    	ArrayList<GalleryItem> items = new ArrayList<>();
    	for(SlideDto dto : slides){
    		GalleryItem item = new GalleryItem();
    		item.imageUrl = dto.picUrl;
    		Log.i("devlog","picURL:"+dto.picUrl);
    		item.title = dto.title;
    		// Live slides get the play icon; other slides leave iconRes unset.
    		if(dto.isLive){
    			item.iconRes=R.drawable.icon_main_tip_play;
    		}
    		items.add(item);
    	}
    	// Only the first call creates the adapter, binds the indicator and posts
    	// GalleryAdapterRunnable; later calls only post new contents.
    	if(galleryAdapter==null){
    		galleryAdapter = new GalleryAdapter(this, gallery, slideItems);
    		galleryAdapter.getImageLoader().setLoadListener(this);
    		gallery.bindIndicator(this,headerView);
    		runOnUiThread(new GalleryAdapterRunnable(this));
    	}
    	// Posted after GalleryAdapterRunnable, so on the first call the adapter is attached before
    	// it is told the data changed.
    	runOnUiThread(new GalleryNotifyRunnable(this, items));

    }
	@Override
	protected PageResult buildPage(ServerRequest req) {
        
    	lastCreatedTime = AppPrefs.getLong2(this, PlayerInstance.getInstance().id);
    	// Over successive builds of 3844, loadCount becomes 1, 2, 3 and so on, and initFooter runs
    	// on every build except the second.
    	if(req.requestId == 3844){
    		loadCount++;
    		if(loadCount != 2){
    			initFooter();
    		}
    	}
        // The server is only called after the first load; the inbox and guild lists it returns are
        // saved to the caches under the current player's id.
        if (!initialLoad) {
        	HomePageDto homePage = ServerErrorHandler.getHomePageWs().getHomePage(lastCreatedTime);
        	
            newsList = homePage.inbox;
            for (int i = 0; i < newsList.size(); ++i) {
            	LogUtils.debugLog(TopInfoActivity.class, "requestData:" + newsList.get(i).content+
            			" _id:" + newsList.get(i).id+
            			" playid:" + newsList.get(i).playerId+
            			" createdTime:" + newsList.get(i).createdTime
            			);
                // Read flags come from the cache, so items already opened stay marked read after a
                // server fetch.
                newsList.get(i).isRead = newsStore.getReadStatus(newsList.get(i));           
            }
        	LogUtils.debugLog(TopInfoActivity.class, "requestData:");
            newsStore.saveNews(newsList, PlayerInstance.getInstance().id);
            
            guildStore.saveGuildMessages(homePage.guild, PlayerInstance.getInstance().id);
        }  
        
    	// On both paths the page is built from the cache rather than directly from the server
    	// result.
    	newsList = newsStore.getNews(PlayerInstance.getInstance().id);
    	LogUtils.debugLog(TopInfoActivity.class, "findAll:");
		if (newsList != null && newsList.size() > 0) {
			// Only the first item's createdTime is compared; if it is newer, it becomes
			// lastCreatedTime and is stored for the player.
			if (lastCreatedTime < newsList.get(0).createdTime) {
				lastCreatedTime = newsList.get(0).createdTime;
				AppPrefs.putInboxUpdateTime(this, PlayerInstance.getInstance().id,lastCreatedTime);
			}
		}

		// A placeholder row with a null id is added only when the list is empty and either this is
		// the initial load or getCreatedTimeOf returns 0. Request 3844 always gets the placeholder
		// then; 3841 and 3840 get it only during the initial load.
		if ((initialLoad && newsList.size() == 0)
				|| (newsList.size() == 0 && getCreatedTimeOf(req) == 0)) {
				// Empty list: append a placeholder row
				NewsDto n = new NewsDto();
				n.id = null;
				if (req.requestId == 3844) {
					newsList.add(n);
				} else {
					if (req.requestId == 3841 && initialLoad) {
						newsList.add(n);
					} else {
						if (req.requestId == 3840 && initialLoad) {
							newsList.add(n);
						}
					}
				}

		}
        return new PageResult(newsList);
    }
	
	/**
	 * req.code 0 gives 0; any other code reads the item at code minus firstIndex, so code 3 reads
	 * getItems().get(2).
	 */
	public long getCreatedTimeOf(ServerRequest req){
		Long ret = new Long(0);
		if(req.code!=0){
			NewsDto dto=getItems().get(req.code-firstIndex);
			ret=dto.createdTime;
		}
		return ret;
	}

	
	@Override
	protected PageResult buildFirstPage(ServerRequest req) {
		return null;
	}

	@Override
	protected boolean onRequest(ServerRequest req) {
    	switch(req.requestId){
	        case 0:
	        {
	        	// With a null result no delete is sent.
	        	DeleteTarget pi = (DeleteTarget)req.result;
	        	if(pi!=null){
	        		// The list position is offset by 2 to index getItems(), so a row at position 3
	        		// maps to item 1; a position past the end skips the server call.
	        		int position=pi.position-2;
	        		if(position>=getItems().size()){
	        			break;
	        		}
		        	NewsDto msg = getItems().get(position);
		        	String id = msg.id;
		        	String actionType = msg.msgType;
		        	// For UserMessage items the server is sent the message type instead of the id.
		        	if(actionType!=null&&actionType.equals("UserMessage")){
		        		ServerErrorHandler.getInboxWs().deleteInbox(new Object[]{actionType});
		        	}else{
		        		ServerErrorHandler.getInboxWs().deleteInbox(new Object[]{id});
		        	}
	        	}
	        	
	        	break;
	        }
	        default:
	        	break;
    	}
		// Base handling runs whether or not a delete was sent.
		return super.onRequest(req);
	}


	@Override
	protected boolean onRequestEnd(ServerRequest req, Exception e) {
		// The base handling runs first, before any row is removed.
		super.onRequestEnd(req, e);
		switch (req.requestId) {
			case 0:
			// Requests 0 and 1 share this branch; a row is removed only when a DeleteTarget is
			// present and no exception was passed.
			case 1:
	        {
	        	DeleteTarget pi = (DeleteTarget)req.result;
	        	 
	        	if(pi!=null && e==null){ 
	        		// The same offset of 2 as in onRequest. Once the server has deleted it, the row
	        		// is removed from the store, the adapter items and newsList, then the list is
	        		// redrawn on the UI thread.
	        		int position=pi.position-2;
	        		if(position<getItems().size()){
	        		String id=getItems().get(pi.position-2).id;
	        		newsStore.deleteById(id, PlayerInstance.getInstance().id);
	        		getItems().remove(pi.position-2);
	        		newsList.remove(pi.position-2);
	        		runOnUiThread(new ListNotifyRunnable(this));
	        		}
	        	}
	        }
			default:
				break;
		}
        // This runs only once: it clears initialLoad so that later buildPage calls fetch from the
        // server, and it queues loadOlderAfter(3844,-1).
        if (initialLoad) {
            initialLoad = !initialLoad;
            loadOlderAfter(3844,-1);
            // The main screen loads the player and the categories once the home page has loaded.
            sendBroadcast(new Intent(LOADED_ACTION));
        }
		return true;
	}

	@Override
	protected PageResult buildRefreshPage(ServerRequest req) {
		return null;
	}

	@Override
	public int getEmptyTextResId() {
		return R.string.guild_show_message_no_data;
	}

	@Override
	public void hideWaitingDialog() {
	}

	@Override
	public void showWaitingDialog() {
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	private void initHeader(){
		// Calls the base dialog directly, because this class's showWaitingDialog override does
		// nothing.
		super.showWaitingDialog();
	}
	
	/**
	 * Opens the row menu, wiring its delete entry to DeleteMenuClickListener for this view and
	 * position; the dialog is kept in deleteDialog so that listener can close it.
	 */
	protected void showDeleteDialog(View view,int position){
		View menuView = LayoutInflater.from(this).inflate(R.layout.del_item_select, null);
		
		TextView textView = (TextView) menuView.findViewById(R.id.prompt_txt);
		textView.setText(R.string.delete_message_dialog);
		menuView.findViewById(R.id.del_item).setOnClickListener(new DeleteMenuClickListener(this,view, position));
		deleteDialog = DialogHelper.showViewDialog(this, getResources().getString(R.string.operator), menuView, new MenuCancelListener(this),false);
	}

	@Override
	public void onSucess(String arg0) {
		CustomToast.showToastResource(this, R.string.share_to_weibo_success);
	}

	@Override
	public void onError(String arg0) {
		
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onSucess(String arg0, Map<String, Object> arg1) {
		 // Only SINA and TENCENT results update the player's share account from uid and
		 // screen_name; String.valueOf turns a missing key into the text "null".
		 if(arg1 != null && !TextUtils.isEmpty(arg0)){
         	if(arg0.equals("SINA")){
         		this.updatePlayerShare("sinaWeibo", String.valueOf(arg1.get("uid")), String.valueOf(arg1.get("screen_name")));
         	}else if(arg0.equals("TENCENT")){
         		updatePlayerShare("qqWeibo", String.valueOf(arg1.get("uid")), String.valueOf(arg1.get("screen_name")));
         	}
         	
         }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if(shareHelper != null){
           // Results reach shareHelper after the base handling.
           shareHelper.onActivityResult(requestCode, resultCode, data);
        }
	}

	@Override
	public void requestRefreshUI() {
	}
}
