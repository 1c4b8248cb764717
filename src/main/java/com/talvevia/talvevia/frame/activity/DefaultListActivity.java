/*
 * Shows the news of one source as a list backed by a local GuildNewsCache, keyed by player id and
 * source id. The first request only reads the cache. When that request ends, firstLoad is cleared
 * and a follow-up load starts, so later calls to buildPage fetch entries from the server, store
 * them and reread the cache. A RefreshReceiver is registered for the broadcast action passed in
 * the intent. Clicked rows are marked read, and requests whose result is a PendingItem remove that
 * row, mark it inactive in the cache and collapse its view.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Widget.DataList;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;
import com.talvevia.talvevia.frame.topinfo.GuildNewsAdapter;

import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;

public class DefaultListActivity extends RequestListActivity<GuildNewsDto>
{
	BroadcastReceiver filterReceiver;
	private String filterKey;
    static final int ANIMATION_DURATION = 300;
	/**
	 * Guards initFooter so the initial request is queued at most once.
	 */
	private boolean requested = false;
	 
	private String sourceId;
	/**
	 * Holds the last list read from the cache in buildPage. onItemClick indexes it with list
	 * positions, so it must hold items in the same order as getItems().
	 */
	protected List<GuildNewsDto> newsItems;
	/**
	 * Stays true until the first request ends; while it is true, buildPage reads only the cache
	 * and never contacts the server.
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
    	 
        super.onCreate(savedInstanceState);
 
		sourceId = getIntent().getStringExtra("sourceId");
		cache = new com.melvetra.HunterCommon.inbox.GuildNewsCache(this);
		getListViewTyped().setOnItemLongClickListener(new DeleteLongClickListener(this));
        // Must be read before initHeader, which uses it as the broadcast action to listen for.
        filterKey = getIntent().getStringExtra("mainFrameIntentFilterKey");
        initHeader();
 
        initFooter(); 
    }

 
    @Override
    public void onDestroy() {
        unregisterReceiver(filterReceiver);
        super.onDestroy();
        // The cache is closed only after the base teardown in super.onDestroy has run.
        cache.close();
    }
 
    
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// Converts the list view's position into an index into the items; with one header row,
		// position 1 becomes item 0.
		position -= getListViewTyped().getHeaderViewsCount();
		DataList<GuildNewsDto> list = getItems();
		// Leaves early on a null or empty list or a header row, so list.get below never runs without an item.
		if(list == null || list.size() <= 0 || position < 0)
		{
			return; 
		}
		
		GuildNewsDto dto = list.get(position);
		if(dto.link != null && !dto.link.equals(""))
			Utility.openLink(this, dto.link);
		// Marks the item read both in the cache and on the object, puts it back at the same index
		// of newsItems, and then queues another request.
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
	
	@Override
	protected RequestAbsListActivity<GuildNewsDto>.PageResult buildPage(ServerRequest request) 
	{
		// Takes the newest created time stored for this player and source; after the first load it
		// is sent to the server as the starting point of the fetch.
		lastId = cache.getLatestCreatedTime(PlayerInstance.getInstance().id, sourceId); 
		if(!firstLoad)
		{
			newsItems = ServerErrorHandler.getGuildNewsWs().getNewsByCategory(sourceId, String.valueOf(lastId)); 
 	 	    cache.saveGuildNews(newsItems, PlayerInstance.getInstance().id, sourceId); 
 	 	 
		} 
		// Whether or not the server was contacted, the page is built from the cache, so fetched
		// entries appear only after saveGuildNews has stored them.
		newsItems = cache.getGuildNews(PlayerInstance.getInstance().id, sourceId); 
 		return new PageResult(newsItems);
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
	public int getEmptyTextResId() {
		return R.string.guild_show_message_no_data;
	}
	
	private void initHeader()
	{
		//Init refresh
		filterReceiver = new RefreshReceiver(this);
		// Listens for the action named by the intent extra, in the embed category; filterKey must
		// already be set when this runs.
		IntentFilter filter = new IntentFilter();
		filter.addAction(filterKey);
		filter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(filterReceiver, filter);
		
	}

	
	void initFooter()
	{
		if(!requested)
		{
			requested = true;
			putNewRequest(0, 3840);
		}
	}

	@Override
	protected String getViewType() 
	{
	 	return PageTarget.DefaultList.name();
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
		// This class's own showWaitingDialog and hideWaitingDialog do nothing, so the base class's
		// dialog is hidden through super.
		super.hideWaitingDialog();
 		switch(request.type)
		{
			case 0:
			case 1:
			{
				if(!(request.result instanceof PendingItem))
					break;
				PendingItem pendingItem = (PendingItem)request.result;
				// The item index is the stored position minus 1; for example, position 3 removes
				// item 2.
				if((pendingItem.position -1) < this.getItems().size())
				{
					String id = this.getItems().get(pendingItem.position -1).id;
					// The item is marked inactive in the cache before it leaves the in-memory
					// list, and then its row is collapsed.
					cache.markMessageInactive(id, PlayerInstance.getInstance().id, sourceId);
					this.getItems().remove(pendingItem.position -1);
					animateDelete(pendingItem.view, pendingItem.position);
				}
				break;
			} 
			 
		}
		// After the first, cache-only request, firstLoad is cleared and another load starts, which
		// makes buildPage fetch from the server.
		if (firstLoad) { 
	        firstLoad = !firstLoad;
             loadOlderAfter(3844, -1);
        }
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

   final void isGeneralXList()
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
	      addView.findViewById(R.id.del_item).setOnClickListener(new DeleteClickListener(this, view, position)); 
	      dialog = DialogHelper.showViewDialog(this, this.getResources().getString(R.string.operator), addView, new CancelClickListener(this), false);
	}
	
	PopupDialog2 dialog; 
 
	
	private void animateDelete(View view, int position)
	{
         animateCollapse(view, new FadeAnimationListener(this, view)); 
	}

	private void animateCollapse(View view, Animation.AnimationListener listener)
	{
		// Reads the height before the animation starts and hands it to CollapseAnimation.
		int originalHeight = view.getMeasuredHeight(); 
		Animation animation = new CollapseAnimation(this, view, originalHeight);
		if (listener != null) {
            animation.setAnimationListener(listener);
        } 
		animation.setDuration(ANIMATION_DURATION);
    	view.startAnimation(animation);
	}
    
}
