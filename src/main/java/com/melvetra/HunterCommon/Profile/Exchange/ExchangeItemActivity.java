/*
 * Lists exchange items page by page from the exchange API and shows the player's gold above the
 * list. Each page request first reads the player into gold through readGold, then onRequestEnd
 * writes gold, or 0 on error, into the gold view. Tapping a row turns every loaded item id into a
 * JSON list and opens the card pager at the tapped index. onCreate registers an ItemUpdateReceiver
 * for a package-scoped update action, and onDestroy unregisters it. broadcastItemUpdate sends that
 * action with an item id and count so the receiver can patch the matching row.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import General.util.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureInfoActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.ExchangeListAdapter;
import com.melvetra.HunterCommon.Widget.DataList;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.enums.DtoShelfStatus;

public class ExchangeItemActivity extends RequestListActivity<ItemDto> {

    public static final String TYPE_KEY = "_type";
    public static final String ID_KEY = "_id";
    /**
     * Appended to the package name to form the broadcast action, so the action is unique to this
     * package.
     */
    public static final String DATA_UPDATE_ACTION = "_data_update_action";
    /**
     * broadcastItemUpdate writes these two keys as literal strings while ItemUpdateReceiver reads
     * them through these constants, so both sides must keep the same text.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_NUM = "key_num";
    public BroadcastReceiver updateReceiver;

    /**
     * Stays -1 until readGold finds a player in the store; it is then set to that player's gold.
     */
    private int gold = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFooter();
    }

    /**
     * Unregisters only when initFooter left a receiver, then clears the field so a repeated call
     * does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        updateReceiver = null;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest input, Exception error) {
        super.onRequestEnd(input, error);
        // Runs after every list request, so the shown gold is the value readGold stored in
        // buildPage for that request.
        updateGoldView(input, error);
        return true;
    }

    protected void updateGoldView(ServerRequest request, Exception error) {
        // Nothing is written when the request has no result; an error shows 0 rather than the
        // cached gold.
        if (request.result != null) {
            if (error == null) {
                ((TextView) findViewById(R.id.gold_num)).setText(String.valueOf(gold));
            } else {
                ((TextView) findViewById(R.id.gold_num)).setText(String.valueOf(0));
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean polarity) {
    }

    @Override
    protected String getErrorTitle(ServerRequest request) {
        return super.getErrorTitle(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A positive height means the list has its own header row and a search box as its first
        // two rows. They are not items, so every later row is two past its item index. For
        // example, row 3 is item 1.
        int searchBoxTop = getSearchViewInListViewHeight();
        if (searchBoxTop > 0) {
            if (position <= 1) {
                return;
            }
            position -= 2;
        }
        // Every loaded item id goes to the pager as a JSON string list, with the tapped position
        // as the start page, so the pager can swipe through all items.
        Intent intent = new Intent(this, CardGroupActivity.class);
        DataList<ItemDto> clone = getItems();
        List<String>  cloneIds = new ArrayList<String>();
        for (int i = 0; i < clone.size(); i++) {
            cloneIds.add(clone.get(i).id);
        }
        String listStr = new Gson().toJson(cloneIds);
        intent.putExtra("requestList", listStr);
        intent.putExtra("currentIndex", position);
        // The type code comes from the tapped item only, and the pager gives that one code to
        // every page.
        intent.putExtra(TYPE_KEY, itemTypeCode(clone.get(position).itemType));
        startActivity(intent);
    }

    /**
     * Only retargets the given intent at the treasure info screen and adds the type code and id;
     * the caller still has to start it.
     */
    protected void startTreasureInfo(Intent intent, ItemDto itemDto) {
        intent.setClass(this, TreasureInfoActivity.class);
        intent.putExtra(TYPE_KEY, itemTypeCode(itemDto.itemType));
        intent.putExtra(ID_KEY, itemDto.id);
    }

    /**
     * Maps the type name to a fixed code: "Coupon" gives 12, "Treasure" 13, "TaskTool" 19, and
     * anything else -1. A null itemtype throws, since compareTo needs a non-null argument.
     */
    private int itemTypeCode(String itemtype) {
        if ("Coupon".compareTo(itemtype) == 0) {
            return 12;
        } else if ("Treasure".compareTo(itemtype) == 0) {
            return 13;
        } else if ("TaskTool".compareTo(itemtype) == 0) {
            return 19;
        } else {
            return -1;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exchange_item_main;
    }

    @Override
    protected int getListViewId() {
        return R.id.list;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ExchangeListAdapter(this, getItems());
    }

    @Override
    protected PageResult buildPage(ServerRequest request) {
        // Reads gold before fetching the page, so updateGoldView later shows the value for this
        // same request.
        readGold();
        // Asks for the page identified by request.code, with all shelf statuses, empty strings for
        // the other filters and the app's channel name.
        return new PageResult(ServerErrorHandler.getExchangeApi()
                .listExchangeItems(request.code, "", DtoShelfStatus.All, "", "", AppBasic.channelName));
    }

    /**
     * Called by each list request, before updateGoldView shows gold. When no player is stored,
     * gold keeps its last value, or -1 if nothing was loaded yet.
     */
    protected void readGold() {
        PlayerDto p_dto = ServerErrorHandler.getPlayerWs().getMyInfo();
        if (null != p_dto)
            gold = p_dto.gold;
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_exchange_items;
    }

    @Override
    protected String getListKey() {
        return "id";
    }

    @Override
    protected PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }

    @Override
    protected PageResult buildFirstPage(ServerRequest request) {
        return null;
    }

    /**
     * Reloads with refreshManually(true); ItemUpdateReceiver instead passes false after patching a
     * single count.
     */
    @Override
    public void requestRefreshData() {
        refreshManually(true);
    }

    /**
     * The filter action is the package name plus DATA_UPDATE_ACTION, which is exactly what
     * broadcastItemUpdate sends.
     */
    private void initFooter() {
        updateReceiver = new ItemUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(mContext.getPackageName() + DATA_UPDATE_ACTION);
        registerReceiver(updateReceiver, filter);
    }

    /**
     * Sends the item's id and current count to registered receivers in this package. For example,
     * an item with id "a" and count 2 sets the loaded row "a" to 2.
     */
    public static void broadcastItemUpdate(Context c, ItemDto dto) {
        LogUtils.debugLog(ExchangeItemActivity.class, "send mId:" + dto.id + " mNum:" + dto.count);
        Intent intent = new Intent();
        intent.setAction(c.getPackageName() + ExchangeItemActivity.DATA_UPDATE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("key_id", dto.id);
        bundle.putInt("key_num", dto.count);
        intent.putExtras(bundle);
        c.sendBroadcast(intent);

    }

}
