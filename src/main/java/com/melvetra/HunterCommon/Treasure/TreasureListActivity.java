/*
 * Base list screen for a player's items of one kind. Subclasses supply a numeric item type and a
 * category string: the type drives the adapter and the empty-list message, and the category is
 * used to fetch pages from the shop web service. Row taps go to a TreasureItemClickListener.
 * startInputNum opens InputItemNum to pick a quantity, and onActivityResult turns a positive
 * answer into a broadcast carrying the chosen item id and amount. selectedItemId links the picker
 * launch to its result.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.InputItemNum;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter;

import th.ellazo.service2.dto.ItemDto;

/**
 * 用于 item 列表的页面
 */
public abstract class TreasureListActivity extends RequestListActivity<ItemDto> {

    /**
     * Picks which extras sendItemResult attaches; it is the only case handled.
     */
    private static final int SUB_VIEW_ITEM_RESULT = 0;

    public static final String EXTRA_NUM = "_num";
    public static final String EXTRA_ID = "_id";

    TreasureItemClickListener itemClickHandler;
    String selectedItemId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set click handler for list
        itemClickHandler = new TreasureItemClickListener(this, this.hashCode());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.treasure_list;
    }
    
    protected void startInputNum(ItemDto item) {
        // Remembered so onActivityResult knows which item the returned quantity belongs to.
        selectedItemId = item.id;
        
        Intent intent = new Intent();
        intent.setClass(this, InputItemNum.class);
        // The item's count is passed as "_max", and "_ok_name" is forwarded from this screen's own
        // intent, defaulting to 0.
        intent.putExtra("_max", item.count);
        intent.putExtra("_icon", item.iconForList);
        intent.putExtra("_name", item.name);
        intent.putExtra("_type", item.itemType);
        intent.putExtra("_ok_name", getIntent().getIntExtra("_ok_name", 0));

        // The same request code is matched in onActivityResult.
        startActivityForResult(intent, 65282);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 65282:
            // Cancelled pickers, zero quantities and a missing selection send nothing; choosing 3,
            // for example, broadcasts 3 with selectedItemId.
            if (resultCode != RESULT_CANCELED) {
                int num = data.getIntExtra(EXTRA_NUM, 0);
                if (num > 0 && selectedItemId != null) {
                    sendItemResult(SUB_VIEW_ITEM_RESULT, num, selectedItemId);
                }
            }
            break;
        }
    }
    
    private void sendItemResult(int subView, int num, String id) {
        Intent it = new Intent();
        it.setAction("com.melvetra.message.select_item.result");
        // An intent filter matches only if it lists every category of the intent, so receivers
        // must declare this category as well as the action.
        it.addCategory(Intent.CATEGORY_EMBED);

        switch (subView) {
        case SUB_VIEW_ITEM_RESULT:
            it.putExtra("_sub_view", "_item_result");
            it.putExtra("_item_result_num", num);
            it.putExtra("_item_result_itemid", id);
            break;
        }

        this.sendBroadcast(it);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ItemListAdapter(this, getItems(), getItemType());
    }
    
    @Override
    protected String getErrorTitle(ServerRequest request) {
        return this.getResources().getString(R.string.dig_failed);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        itemClickHandler.onItemClick(parent, view, position, id);
    }

    @Override
    protected int getListViewId() {
        return R.id.list;
    }

    protected abstract int getItemType();
    
    protected abstract String getItemCategory();
    
    @Override
    protected RequestAbsListActivity<ItemDto>.PageResult buildPage(ServerRequest request) {
        // The current request id and the subclass category select which buried items are returned.
        return new PageResult(ServerErrorHandler.getShopWs()
                .getBuriedItemsByType(getRequestId(), getItemCategory()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getEmptyTextResId() {
        int resId = 0;
        // Maps item type codes to empty-list messages; types 1 and 2 share one, and any unlisted
        // type returns 0.
        switch (getItemType()) {
        case 5:
            resId = R.string.no_data_treasure;
            break;
        case 1:
        case 2:
            resId = R.string.guild_no_goods;
            break;
        case 6:
            resId = R.string.no_data_tool;
            break;
        case 4:
            resId = R.string.no_data_coupon;
            break;
        case 23:
            resId = R.string.no_data_goods;
            break;
        }

        return resId;
    }

    @Override
    public void requestRefreshData() {
        // Refreshes only once the app data manager is ready; otherwise the call does nothing.
        if (AppBasic.getInstance().getDataManager().isReady()) {
            refreshManually(true);
        }
    }
    
    @Override
    protected String getListKey() {
        return "id";
    }
}
