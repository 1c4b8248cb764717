/*
 * Item picker listing the player's bag in three sections: coupons, treasures and task tools. The
 * single REQ_LOAD request pages each category from CityConfig's player bag into its own
 * SelectedItemInfo list; onRequestEnd then gives each non-empty section a MessageSelectAdapter and
 * runs markSelected, which deducts an already used item and ticks a preselected one, both passed
 * in as Gson JSON extras. returnItem opens InputItemNum for a quantity, and a positive quantity is
 * returned to the caller with the item id under EXTRA_NUM and EXTRA_ID.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.InputItemNum;
import com.melvetra.HunterCommon.Widget.Adapter.MessageSelectAdapter;
import com.melvetra.HunterCommon.Widget.View.EmbedListView;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.ItemDto;

public class ItemSelectListActivity extends ServerRequestActivity implements ServerErrorHandler.ErrorCallback {    
    public static final String EXTRA_ID = "_id";
    public static final String EXTRA_NUM = "_num";
    public static final String EXTRA_ORG = "_org";
    public static final String EXTRA_USED = "_used";
    public static final String EXTRA_ITEM = "_item";

    private static final int REQ_LOAD = 0;
    
    /**
     * Id of the item handed to InputItemNum, kept so the quantity result can be paired with it.
     */
    private String selectedItemId;
    
    private EmbedListView couponList;
    private EmbedListView treasureList;
    private EmbedListView taskToolList;
    private TextView couponTitle;
    private TextView treasureTitle;
    private TextView taskToolTitle;
    private TextView taskToolTitleView;
    List<SelectedItemInfo> couponItems;
    List<SelectedItemInfo> treasureItems;
    List<SelectedItemInfo> taskToolItems;
    
    /**
     * Once markSelected finds it, this points at the matching entry in the loaded list rather than
     * the parsed copy.
     */
    SelectedItemInfo preselectedItem = null;
    /**
     * Parsed from EXTRA_USED; its count is deducted from the bag entry with the same type and id.
     */
    private SelectedItemInfo usedItem = null;

	private boolean isRequesting = false; 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_select_item_new_list);        
        
        couponTitle = (TextView)this.findViewById(R.id.available_coupon_title);
        treasureTitle = (TextView)this.findViewById(R.id.available_treasure_title);
        taskToolTitle = (TextView)this.findViewById(R.id.available_tasktool_title);
        couponItems = new ArrayList<SelectedItemInfo>();
        treasureItems = new ArrayList<SelectedItemInfo>();
        taskToolItems = new ArrayList<SelectedItemInfo>();
        couponList = (EmbedListView)this.findViewById(R.id.list_coupon);
	   	couponList.setPadding(-3, -3, -3, 0);
        couponList.setOnItemClickListener(new SelectFriendItemClickListener(this));
        
        treasureList = (EmbedListView)this.findViewById(R.id.list_treasure);
	   	treasureList.setPadding(-3, -3, -3, 0);
        treasureList.setOnItemClickListener(new SelectGroupItemClickListener(this));
        
        taskToolList = (EmbedListView)this.findViewById(R.id.list_tasktool);
        taskToolList.setPadding(-3, -3, -3, 0);
        taskToolList.setOnItemClickListener(new SelectHistoryItemClickListener(this));
        
        // Both extras are optional; when one is absent its field stays null and markSelected skips
        // that step.
        String usedJson = this.getIntent().getStringExtra(EXTRA_USED);
        if(usedJson != null){
        	com.google.gson.Gson js = new com.google.gson.Gson();
        	usedItem = js.fromJson(usedJson, SelectedItemInfo.class);
        }
        
        String preselection = this.getIntent().getStringExtra(EXTRA_ORG);
        if(preselection != null){
        	com.google.gson.Gson js = new com.google.gson.Gson();
        	preselectedItem = js.fromJson(preselection, SelectedItemInfo.class);
        }
    }
    
    private void fillItems(List<SelectedItemInfo> items, List<ItemDto> units){
    	// Drains units by removing from its head, so the caller's list is empty afterwards; each
    	// entry starts unselected with count 0.
    	if(units == null) return;
    	while(units.size() > 0){
    		SelectedItemInfo item = new SelectedItemInfo();
    		item.selected = false;
    		item.count = 0;
    		item.item = units.remove(0);
    		items.add(item);
    	}
    }
    
    @Override
    protected boolean onRequest(ServerRequest request) {
		int offset = 0;
		// Pages through one category: offset moves forward by the page size max, and the condition
		// steps back one page to read that page's hasMore. With max 20, the first pass reads
		// offset 0, moves to 20, asks getBagSimple at 20 for max to get back to 0, and repeats
		// only if page 0 had more. Each pass calls getBagSimple several times, so this depends on
		// max being the same for every page.
		do{
			fillItems(couponItems, CityConfig.getPlayerBag().getBagSimple("Coupon", offset).records);
			offset += CityConfig.getPlayerBag().getBagSimple("Coupon", offset).max;
		}while(CityConfig.getPlayerBag().getBagSimple("Coupon", offset - CityConfig.getPlayerBag().getBagSimple("Coupon", offset).max).hasMore);
		offset = 0;
		do{
			fillItems(treasureItems, CityConfig.getPlayerBag().getBagSimple("Treasure", offset).records);
			offset += CityConfig.getPlayerBag().getBagSimple("Treasure", offset).max;
		}while(CityConfig.getPlayerBag().getBagSimple("Treasure", offset - CityConfig.getPlayerBag().getBagSimple("Treasure", offset).max).hasMore);
    	
		offset = 0;
		do{
			fillItems(taskToolItems, CityConfig.getPlayerBag().getBagSimple("TaskTool", offset).records);
			offset += CityConfig.getPlayerBag().getBagSimple("TaskTool", offset).max;
		}while(CityConfig.getPlayerBag().getBagSimple("TaskTool", offset - CityConfig.getPlayerBag().getBagSimple("TaskTool", offset).max).hasMore);
    	return true;
    }
    
    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
    	super.onRequestEnd(request, error);
    	if(error == null){
        	// With all three categories empty, the no-items dialog is shown with a
        	// DismissAndFinishListener and no list is bound.
        	if(couponItems.size() == 0 && treasureItems.size() == 0 && taskToolItems.size() == 0)
        		DialogHelper.showResourceConfirm(this, R.string.select_items, R.string.no_items_info, new DismissAndFinishListener(this));
    		else{
            	if(couponItems.size() > 0){
            		// Coupon and treasure adapters are created once and reused, while the task
            		// tool adapter below is rebuilt on every successful load.
            		if(couponList.getAdapter() == null){
            			couponList.setAdapter(new MessageSelectAdapter(this, couponItems, 1));
            		}
            	    bindList(couponList);
            	    couponTitle.setVisibility(View.VISIBLE);
            	}else{
            		couponList.setVisibility(View.GONE);
            		couponTitle.setVisibility(View.GONE);
            	}
            	
            	if(treasureItems.size() > 0){
            		if(treasureList.getAdapter() == null){
            			treasureList.setAdapter(new MessageSelectAdapter(this, treasureItems, 2));
            		}            	    
            		bindList(treasureList);
            	    treasureTitle.setVisibility(View.VISIBLE);
            	}else{
            		treasureList.setVisibility(View.GONE);
            		treasureTitle.setVisibility(View.GONE);
            	}
            	
            	if(taskToolItems.size() > 0){
            	    this.taskToolList.setAdapter(new MessageSelectAdapter(this, taskToolItems, 6));     	    
            	    bindList(taskToolList);
            	    taskToolTitle.setVisibility(View.VISIBLE);
            	}else{
            		this.taskToolList.setVisibility(View.GONE);
            		taskToolTitle.setVisibility(View.GONE);
            	}
       		
            	
    		}
    	}
        
        return true;
    }
    
    private void bindList(EmbedListView list){
    	// Reads the list back from the adapter, so markSelected edits the same objects the list
    	// displays.
    	List<SelectedItemInfo> items = ((MessageSelectAdapter)list.getAdapter()).items;
	    markSelected(items);
	    list.setVisibility(View.VISIBLE);
    }
    
    private void markSelected(List<SelectedItemInfo> items){
    	if(items.size() == 0) return;

    	SelectedItemInfo first = items.get(0);
    	// The first entry's itemType stands for the whole list, because each list holds one bag
    	// category.
    	if(usedItem != null && usedItem.item.itemType.compareTo(first.item.itemType) == 0){
    		for(int i = 0;i < items.size();i++){
    			if(items.get(i).item.id.compareTo(usedItem.item.id) == 0){
    				ItemDto u = items.get(i).item;
    				// For example, 5 in the bag with 2 used leaves 3; with 5 used the entry
    				// reaches 0 and is removed.
    				u.count -= usedItem.count;
    				if(u.count == 0)
    					items.remove(i);
    				break;
    			}
    		}
    	}
    	
    	if(preselectedItem != null && preselectedItem.item.itemType.compareTo(first.item.itemType) == 0){
    		for(int i = 0;i < items.size();i++){
    			if(items.get(i).item.id.compareTo(preselectedItem.item.id) == 0){
    				SelectedItemInfo item = items.get(i);
    				// The preselected quantity and tick are copied onto the loaded entry.
    				item.count = preselectedItem.count;
    				item.selected = true;
    				preselectedItem = item;
    				break;
    			}
    		}
    	}
    }

	@Override
	public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
		
	}
    
    @Override
    protected String getErrorTitle(ServerRequest sr){
    	return super.getErrorTitle(sr);
    }
	@Override
	public void requestRefreshData() {
		// The flag keeps a second REQ_LOAD from being queued, since onRequest appends to the lists
		// without clearing them.
		if(isRequesting) return;
		isRequesting = true;
		hideWarningView();
		putNewRequest(REQ_LOAD, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 0:
			// Request code 0 is the InputItemNum launch from returnItem; a quantity of 0 or no
			// selected id leaves this screen open.
			if(resultCode != Activity.RESULT_CANCELED){
				int count = data.getIntExtra("_num", 0);
				 if(count > 0 && selectedItemId != null){
					Intent intent = new Intent();
	    			intent.putExtra(EXTRA_NUM, count);
	    			intent.putExtra(EXTRA_ID, selectedItemId);
	    			setResult(Activity.RESULT_OK, intent);
	    			finish();
			    }
			}    		
			break;						
		}
	}
	
	void returnItem(SelectedItemInfo item){
		selectedItemId = item.item.id;
    	Intent intent = new Intent();
		intent.setClass(this, InputItemNum.class);
		// The item's bag count is passed as _max, and _ok_name is forwarded from this screen's own
		// intent, or 0 when absent.
		intent.putExtra("_max", item.item.count);
		intent.putExtra("_icon", item.item.iconForList);
		intent.putExtra("_name", item.item.name);
		intent.putExtra("_type", item.item.itemType);
		intent.putExtra("_ok_name", getIntent().getIntExtra("_ok_name", 0));
		startActivityForResult(intent, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Adapters are detached and the lists cleared and nulled, so the destroyed screen holds no
		// item data; the null checks cover fields that were never set.
		if(couponList != null){
			couponList.setAdapter((BaseAdapter)null);
			couponList = null;
		}
		if(treasureList != null){
			treasureList.setAdapter((BaseAdapter)null);
			treasureList = null;
		}	
		if(taskToolList != null){
			taskToolList.setAdapter((BaseAdapter)null);
			taskToolList = null;
		}	
		if(couponItems != null){
			couponItems.clear();
			couponItems = null;
		}
		if(treasureItems != null){
			treasureItems.clear();
			treasureItems = null;
		}
		if(taskToolItems != null){
			taskToolItems.clear();
			taskToolItems = null;
		}
	}

	@Override
	public void requestRefreshUI() {
		
	}
}
