/*
 * Lists the items returned by findItemsFiltered(null, true) so one can be used on the player
 * passed in the "_args" extra. Item clicks go to a TreasureItemClickListener. OthersFilterReceiver
 * answers a broadcast by sending REQUEST_USE_ITEM. onRequest runs the useItem call, and
 * onRequestEnd shows the result dialog, whose buttons either open the egg show or finish this
 * activity.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureItemClickListener;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter;

import java.util.List;

import th.ellazo.service2.PlayerBagWs;
import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.PlayerDto;

public class UseToOtherTreasureActivity extends RequestListActivity<ItemDto> {
    /**
     * Set only when the "_args" extra is present. It is parsed from JSON, and onRequest reads its
     * id.
     */
    PlayerDto player;
    LayoutInflater inflater;
    BroadcastReceiver useReceiver;
    TreasureItemClickListener treasureClickHandler;
    private String playId = "";
    public static final int REQUEST_USE_ITEM = 5;
    public static final String PLAY_ID_EXTRA = "_play_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hashCode() is passed to the click handler along with this activity.
        treasureClickHandler = new TreasureItemClickListener(this, hashCode());
        inflater = LayoutInflater.from(this);
        playId = getIntent().getStringExtra(PLAY_ID_EXTRA);
        String args = getIntent().getStringExtra("_args");
        if (args != null) {
            player = new Gson().fromJson(args, PlayerDto.class);
        }
        // The receiver is only created here and is not registered at this point.
        useReceiver = new OthersFilterReceiver(this);
        // Both directions of paging are turned off, so the list is a single page built by
        // buildPage.
        setLoadPrevEnabled(false);
        setLoadNextEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.treasure_list_with_title;
    }

    @Override
    protected int getListViewId() {
        return R.id.list;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ItemListAdapter(this, getItems(), 28);
    }

    @Override
    protected PageResult buildPage(ServerRequest request) {
        // The request argument is not used here, so every load returns the same filtered list.
        List<ItemDto> data = ServerErrorHandler.getPlayerBagWs().findItemsFiltered(null, true);
        return new PageResult(data);
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_data_treasure;
    }

    @Override
    public void requestRefreshData() {
        refreshManually(true);
    }

    /**
     * The first-page and refresh builders return null, which leaves buildPage as the only source
     * of items.
     */
    @Override
    protected PageResult buildFirstPage(ServerRequest request) {
        return null;
    }

    @Override
    protected PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }

    @Override
    protected String getListKey() {
        return "id";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        treasureClickHandler.onItemClick(parent, view, position, id);
    }

    @Override
    protected boolean onRequest(ServerRequest request) {
        super.onRequest(request);
        // For REQUEST_USE_ITEM, request.result goes in as the string argument to useItem and comes
        // out replaced by useItem's result. onRequestEnd depends on that swap.
        switch (request.requestId) {
            case REQUEST_USE_ITEM:
                request.result = ServerErrorHandler.getPlayerBagWs().useItem((String) request.result, player.id);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception ex) {
        super.onRequestEnd(request, ex);
        switch (request.requestId) {
            case REQUEST_USE_ITEM:
                // The dialog appears only after a call that threw nothing and returned a non-null
                // result. It shows the info field of that result.
                if (ex == null && request.result != null) {
                    DialogHelper.showResIdEggDialog(this, R.string.use_info_title_success, ((PlayerBagWs.UseItemResultDto) request.result).info,
                            new UseItemConfirmListener(this), new UseItemCancelListener(this));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
