/*
 * Shows one source's news list under a header that holds a swipeable banner. Loading is
 * cache-first: the first request reads only the GuildNewsCache, and when it ends, firstLoad is
 * cleared and a follow-up load makes buildPage fetch entries from the server into the cache. Each
 * buildPage also reloads the banner ads for the source. Each onRequestEnd then rebuilds the
 * flipper's image views and dot indicators from those ads, keeping banner i, image i and dot i at
 * the same index. The activity is its own gesture listener: flings page the banner, a tap opens
 * its link and a long press copies its image. Requests carrying a PendingItem remove that row,
 * mark it inactive in the cache and collapse its view.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.DataList;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;
import com.talvevia.talvevia.frame.topinfo.GuildNewsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;
import th.ellazo.service2.dto.ImageDto;

public class NormalListActivity extends RequestListActivity<GuildNewsDto> implements
		GestureDetector.OnGestureListener 
{
	 private String sourceId; 
      private View headerView;	 
	  /**
	   * Holds the banner ads of the current source and is replaced on every buildPage; after
	   * buildBannerImages its indexes match the flipper's children and dotViews.
	   */
	  private List<ImageDto> banners = new ArrayList<ImageDto>();
	  private LayoutInflater inflater;
	  private ViewFlipper bannerFlipper;
	  private TextView titleView; 
	  BroadcastReceiver filterReceiver;
	  String filterKey;
	 
      private LinearLayout pointContainer; 
      /**
       * Holds one dot per banner, rebuilt by initFooter; selectDot highlights one of them.
       */
      private ArrayList<ImageView> dotViews; 
	  static final int ANIMATION_DURATION = 300;
	  /**
	   * Holds the image views in flipper order; indexOfView maps the current view back to its
	   * index.
	   */
	  private ArrayList<View> bannerImages; 
	  GestureDetector gestureDetector; 
	  private int screenWidth; 
	  
	 
	  private boolean requested = false;
	  
	  protected List<GuildNewsDto> newsItems;
	  /**
	   * Stays true until the first request ends; while it is true, buildPage reads only the cache
	   * and the header views are not yet looked up.
	   */
	  protected boolean firstLoad = true;
	          
	  private long lastId = 0;
	  private com.melvetra.HunterCommon.inbox.GuildNewsCache cache; 
	  private final int requestTypeGuild = 0;
	  private final int requestTypeNewsDetail = 1;




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Turned off before super.onCreate runs, so the setting is already in effect during the
    	// base class's setup.
    	this.setLoadNextEnabled(false);
    	// The screen width is stored before the base setup, because onListInit sizes the banner
    	// from it.
    	WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE); 
    	screenWidth = wm.getDefaultDisplay().getWidth(); 
        super.onCreate(savedInstanceState);
 
		sourceId = getIntent().getStringExtra("sourceId");
		cache = new com.melvetra.HunterCommon.inbox.GuildNewsCache(this);
		getListViewTyped().setOnItemLongClickListener(new NormalLongClickListener(this));
        // Must be read before registerFilterReceiver, which uses it as one of the actions.
        filterKey = getIntent().getStringExtra("mainFrameIntentFilterKey");
        
        registerFilterReceiver();  
        requestInitialList();
    }

 
    @Override
    public void onDestroy() {
        unregisterReceiver(filterReceiver);
        super.onDestroy();
        cache.close();
    }
 
    
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// Converts the list view's position into an index into the items, by subtracting the
		// header rows that include the banner header.
		position -= getListViewTyped().getHeaderViewsCount();
		DataList<GuildNewsDto> list = getItems();
		if(list == null || list.size() <= 0 || position < 0)
		{
			return; 
		}
		
		GuildNewsDto dto = list.get(position);
		if(dto.link != null && !dto.link.equals(""))
			Utility.openLink(this, dto.link);
		// Marks the item read in the cache and on the object, puts it back at the same index of
		// newsItems, and then queues another request.
		cache.markRead(dto.id, PlayerInstance.getInstance().id, sourceId);
		dto.isRead = 1;
		newsItems.remove(position); 
		newsItems.add(position, dto);
		putNewRequest(0, 1);
	}

	@Override
	protected String getListKey()
	{ 
		return "id"; 
	}

	@Override
	protected void onListInit() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The banner header is inflated here and added to the list, so list positions count it.
        headerView = inflater.inflate(R.layout.top_image_switch, null);
        bannerFlipper = (ViewFlipper) headerView.findViewById(R.id.ViewFlipper01);
        //按图片比例设置宽高
        ViewGroup.LayoutParams params = bannerFlipper.getLayoutParams(); 
        params.width = screenWidth;   
        // The banner fills the screen width at a 16:9 ratio; for example, width 1080 gives height
        // 1080 * 9 / 16 = 607 with integer division.
        params.height = screenWidth * 9 / 16; 
  	    getListViewTyped().addHeaderView(headerView);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.top_info;
	}

	@Override
    protected int getListViewId() {
        return R.id.list;
    }

	@Override
	protected BaseAdapter createAdapter() 
	{
		return new GuildNewsAdapter(this, this.getItems()); 
	}
	
	/**
	 * Reloads the banner ads on every call, including the first, cache-only one. It then builds
	 * the page from the newest cached time, contacts the server only after the first load, and
	 * always rereads the cache.
	 */
	@Override
	protected RequestAbsListActivity<GuildNewsDto>.PageResult buildPage(ServerRequest request) 
	{
		 //load banner
 		 banners = ServerErrorHandler.getAdWs().getAd("category.banner." + sourceId).ads;
 		  
 		lastId = cache.getLatestCreatedTime(PlayerInstance.getInstance().id, sourceId); 
		if(!firstLoad)
		{
			newsItems = ServerErrorHandler.getGuildNewsWs().getNewsByCategory(sourceId, String.valueOf(lastId)); 
 	 	    cache.saveGuildNews(newsItems, PlayerInstance.getInstance().id, sourceId); 
 	 	 
		} 
		newsItems = cache.getGuildNews(PlayerInstance.getInstance().id, sourceId); 
 
	    		// This holds when the cache is empty and either firstLoad is set or nothing was
	    		// ever cached (lastId 0). A blank entry with a null title is then appended for
	    		// request type 3844 in every such case, but for 3841 and 3840 only while firstLoad
	    		// is set. For example, after the first load with an empty cache, a 3840 request
	    		// gets no blank entry, while a 3844 request does.
	    		if((firstLoad && newsItems.size() == 0) || (newsItems.size() == 0 && lastId == 0))
	    	    {
	    	    	GuildNewsDto newsDto = new GuildNewsDto();
	    	    	newsDto.title = null;
	    	    	if(request.type == 3844) 
	    			{	
	    	    		newsItems.add(newsDto);	
	    			}  
	    	    	else if(request.type == 3841 && firstLoad)
	    	    	{
	    	    		newsItems.add(newsDto);
	    	    		
	    	    	}
	    	        else if(request.type == 3840 && firstLoad)
	    	        {
	    	        	newsItems.add(newsDto);
	    	        }
	    	    	 
	    	    }
    	    return new PageResult(newsItems);
	}
 
	/**
	 * Carries the row view and list position of an item to delete; onRequestEnd recognizes such
	 * requests by a result of this type.
	 */
	class PendingItem
	{
		View view;
		int position;
	}
	
 
 
	@Override
	protected RequestAbsListActivity<GuildNewsDto>.PageResult buildFirstPage(ServerRequest request) 
	{
		return null;
	}

	@Override
	protected RequestAbsListActivity<GuildNewsDto>.PageResult buildRefreshPage(ServerRequest request)
	{
		return null;
	}

	 

	@Override
	public int getEmptyTextResId() {
		return R.string.guild_show_message_no_data;
	}

	/**
	 * Stops the flipper's parents, such as the list, from intercepting the rest of this touch, so
	 * horizontal swipes reach the banner.
	 */
	@Override
	public boolean onDown(MotionEvent e) 
	{
		//阻止父控件拦截触摸事件
		bannerFlipper.getParent().requestDisallowInterceptTouchEvent(true);
 
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		// With no banners there is nothing to open. Otherwise the banner at the flipper's
		// displayed index is used, which relies on the flipper children following the banners
		// list.
		if(banners.size() == 0)
			return false;
		ImageDto imageDto = banners.get(bannerFlipper.getDisplayedChild());
		String link = imageDto.link;
		if(link != null && !link.equals("")) 
		{
			// Links that getInnerParams can parse are handled inside the app; any other non-empty
			// link opens in LinkDetailActivity.
			HashMap<String, String> params = WebViewEnhancedClient.getInnerParams(link);
			if(params != null)
			{
				WebViewEnhancedClient.handleInnerCall(this, params, link);
			}
			else 
			{
				Intent intent = new Intent(this, LinkDetailActivity.class);
				intent.putExtra("URL", link);
				startActivity(intent);
			}
		} 
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override 
	public void onLongPress(MotionEvent e) 
	{
		// Returns early unless a banner exists and its image url is non-empty.
		if(banners.size() <= 0)
		{ return; } 
		ImageDto imageDto = banners.get(bannerFlipper.getDisplayedChild());
		if(imageDto == null)
		{
			return;
		}
		String link = imageDto.url;
		if(link == null || link.equals(""))
		{
			return;
		}
	 
		
	    ((ImageView)bannerImages.get(bannerFlipper.getDisplayedChild())).setDrawingCacheEnabled(true);
	    // The drawing cache is switched on only around this copy, and createBitmap copies it out
	    // before the cache is switched off again.
	    Bitmap bitmap = Bitmap.createBitmap(((ImageView)bannerImages.get(bannerFlipper.getDisplayedChild())).getDrawingCache());
	    ((ImageView)bannerImages.get(bannerFlipper.getDisplayedChild())).setDrawingCacheEnabled(false);
	 	 
		 
	}
	 
	/**
	 * Scales both axes by newWidth / width, so the aspect ratio is kept; for example, 800x400 with
	 * newWidth 400 gives scale 0.5 and a 400x200 bitmap.
	 */
	Bitmap scaleBitmap(Bitmap bitmap, int newWidth)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight(); 
		Matrix matrix = new Matrix();
		float scaleWidth = ((float)newWidth) / width; 
		matrix.postScale(scaleWidth, scaleWidth);  
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	 
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		float velocityY) 
	{ 
	// The index is taken before the flip, so the dot to select is worked out from the old
	// position.
	int disIndex = indexOfView(bannerFlipper.getCurrentView());
	// A horizontal move of more than 60 pixels counts as a swipe: moving left shows the next
	// banner and moving right the previous one, while shorter moves change nothing.
	if (e1.getX() - e2.getX()>60) 
	{
		bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		bannerFlipper.showNext(); 
		 
		// Wraps from the last banner to dot 0; with 3 banners, a left swipe on banner 2 selects
		// dot 0.
		if(disIndex == bannerFlipper.getChildCount() - 1)
		{
			selectDot(0); 
		}
 		else
 		{
 			disIndex++;
 			selectDot(disIndex); 
 		}
 		

	} else if (e1.getX() - e2.getX()<-60) 
	{
		bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		bannerFlipper.showPrevious();  
		
		// Wraps backward from the first banner to the last dot; with 3 banners, a right swipe on
		// banner 0 selects dot 2.
		if(disIndex == 0)
		{
			selectDot(bannerFlipper.getChildCount() - 1);
		}
		else
		{
			disIndex--;
			selectDot(disIndex); 
		}
		 
	}
	return true;
	}
	
	/**
	 * Matches by identity; when the view is not in bannerImages, the result falls back to 0.
	 */
	int indexOfView(View view)
	{
		int index = 0;
		for(int i = 0; i < bannerImages.size(); i++)
		{
			if(view == bannerImages.get(i))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	private void registerFilterReceiver() 
	{
 
	     filterReceiver = new ShareFilterReceiver(this);
	     IntentFilter filter = new IntentFilter();
	     filter.addAction(filterKey);
	     // Besides the action from the intent, the receiver also listens for
	     // ProfileMain.REFRESH_LEFT_FRAME_ACTION.
	     filter.addAction(ProfileMain.REFRESH_LEFT_FRAME_ACTION);
	     filter.addCategory(Intent.CATEGORY_EMBED);
	     registerReceiver(filterReceiver, filter);

		
	} 

	/**
	 * Queues the initial request only once, guarded by requested.
	 */
	void requestInitialList()
	{
		if(!requested)
		{
			requested = true;
			putNewRequest(0, 3840);
		}
	}
 	   
	
	private void selectDot(final int index) 
	{ 
		// With no dots nothing changes. Otherwise every dot is reset before the one at index is
		// focused and its banner's title is shown, so index must be below the size of both lists.
		if(dotViews.size() > 0)
		{ 
			for (int i = 0; i < dotViews.size(); i++) 
			{
				dotViews.get(i).setImageResource(R.drawable.top_share_dot);
			} 
					
			dotViews.get(index).setImageResource(
					R.drawable.top_share_dot_focused);
			titleView.setText(banners.get(index).title);
		}
	}
	
	void initFooter()
	{
		// Starts a fresh dot list on each call; onRequestEnd empties pointContainer beforehand, so
		// old dots do not pile up.
		dotViews = new ArrayList<ImageView>(); 
		for(int i = 0; i < banners.size(); i++)
		{
			ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT); 
			ImageView point = new ImageView(this);
			point.setBackgroundResource(R.drawable.top_share_dot);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(wrapParams); 
			// These margins are in pixels, 5 on each side of a dot.
			linearParams.leftMargin = 5;  
			linearParams.rightMargin = 5;     
			pointContainer.addView(point, linearParams);   
			dotViews.add(point); 
		} 
	}
	
	@Override
	protected String getViewType() 
	{
	 	return PageTarget.NormalList.name();
	}
	
	@Override
	protected String getViewName() 
	{
	 	return sourceId;
	}

	@Override
	public void showWaitingDialog()
	{
	}
	
	@Override
	public void hideWaitingDialog()
	{
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e)
	{   
		super.onRequestEnd(request, e);
		super.hideWaitingDialog();
 
		switch(request.type)
		{
			case 0:
			case 1:
			{
				if(!(request.result instanceof PendingItem))
					break;
				PendingItem pendingItem = (PendingItem)request.result;
				//错开广告的位置
				if((pendingItem.position - 2) < this.getItems().size())
				{ 
					String id = this.getItems().get(pendingItem.position - 2).id;
					cache.markMessageInactive(id, PlayerInstance.getInstance().id, sourceId);
					this.getItems().remove(pendingItem.position - 2);
					animateDelete(pendingItem.view, pendingItem.position);
				}
				break;
			} 
		}
		// The title view and dot container are looked up and the touch forwarding is set up once,
		// when the first request ends. These views must exist before the flipper and dots are
		// rebuilt below.
		if (firstLoad) 
 		{ 
 			titleView = (TextView) headerView.findViewById(R.id.tv_top);
	        pointContainer = (LinearLayout) headerView.findViewById(R.id.ll_point);
		    gestureDetector = new GestureDetector(this);
		    bannerFlipper.setOnTouchListener(
		    		new TouchForwarder(this));   
	        
	        firstLoad = !firstLoad;
             // This follow-up load runs with firstLoad already false, so its buildPage fetches
             // from the server.
             loadOlderAfter(3844, -1);
        }
		// Every request end clears the banner images and dots, rebuilds them from the current
		// banners and focuses the first one; with no banners, selectDot(0) does nothing.
		bannerFlipper.removeAllViews();
		pointContainer.removeAllViews();
	    buildBannerImages(bannerFlipper); 
        selectDot(0);
		return true;
	}
	
	@Override
	protected boolean onRequest(ServerRequest request) 
	{
		switch(request.type)
		{
			case 0:
			{
				PendingItem pendingItem = (PendingItem)request.result;
				if(pendingItem == null)
				{
					break;
				}
				 
				break;
			}
			 
		}
		return super.onRequest(request);
	}

	/**
	 * Creates one full-size image per banner in banner order and then calls initFooter, which adds
	 * a matching dot for each one.
	 */
	void buildBannerImages(ViewFlipper flipper)
	{    
		bannerImages = new ArrayList<View>();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        for (int index = 0; index < banners.size(); index++)
        {	 
        	ImageView imageView = new ImageView(this);
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		    flipper.addView(imageView, params);  
	     	bindImage(imageView, banners.get(index).url);   
	     	bannerImages.add(imageView);
        }   
        initFooter();
	}
  
    final void isXList()
    {
    	// Shows the base class's waiting dialog and bypasses the override in this class, which
    	// does nothing.
    	super.showWaitingDialog();
    }
 
	protected  void showDeleteDialog(View view, int position)
	{ 
	      View addView = LayoutInflater.from(this).inflate(R.layout.del_item_select, null); 
	      TextView tv = (TextView)addView.findViewById(R.id.prompt_txt);  
	      tv.setText(R.string.delete_message_dialog);  
	      addView.findViewById(R.id.del_item).setOnClickListener(new NormalDeleteClickListener(this, view, position)); 
	      dialog = DialogHelper.showViewDialog(this, this.getResources().getString(R.string.operator), addView, new NormalCancelListener(this), false);
	}
	
	PopupDialog2 dialog; 
 
	
	private void animateDelete(View view, int position)
	{
         animateCollapse(view, new NormalFadeAnimationListener(this, view)); 
	}

	private void animateCollapse(View view, Animation.AnimationListener listener)
	{
		// Reads the height before the animation starts and hands it to NormalCollapseAnimation.
		int originalHeight = view.getMeasuredHeight(); 
		Animation animation = new NormalCollapseAnimation(this, view, originalHeight);
		if (listener != null) {
            animation.setAnimationListener(listener);
        } 
		animation.setDuration(ANIMATION_DURATION);
    	view.startAnimation(animation);
	}
    
}
