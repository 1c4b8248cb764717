/*
 * Shows the store's treasure list and performs a "dig" request on top of TreasureListActivity. A
 * dig request is answered in onRequest with the shop web service's dig call. When it succeeds,
 * onRequestEnd shows the returned info in a dialog and forces a manual refresh. Paging in both
 * directions is switched off, canLoad returns false, and both page builders return null, so this
 * class fetches no pages itself. A receiver for ACTION_DIG in the EMBED category lives from
 * onCreate until onDestroy.
 */
package com.melvetra.HunterCommon.Store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.util.DialogHelper;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;

public class StoreTreasureListActivity extends TreasureListActivity {

    private static final int REQUEST_DIG = 1;
    /** Sent by the depot's dig button to the treasure tab. */
    static final String ACTION_DIG = "com.melvetra.treasurehunter.store.dig";
    BroadcastReceiver digReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        digReceiver = new TreasureListReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ACTION_DIG);
        intentFilter.addCategory(Intent.CATEGORY_EMBED);
        // From Android 13 (Tiramisu), registration can take an export flag. Here it marks the
        // receiver as not exported, so only broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(digReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(digReceiver, intentFilter);
        }
        setLoadNextEnabled(false);
        setLoadPrevEnabled(false);
    }

    @Override
    public void onDestroy() {
        if (digReceiver != null) {
            unregisterReceiver(digReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected String getItemCategory() {
        return "Treasure";
    }

    @Override
    protected boolean onRequest(ServerRequest request) {
        // Dig requests store the service result on the request, and all others go to the parent.
        // True is returned in both cases.
        if (request.requestId == REQUEST_DIG) {
            request.result = ServerErrorHandler.getShopWs().dig(getRequestId());
        } else {
            super.onRequest(request);
        }
        return true;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
        if (error == null && request.requestId == REQUEST_DIG) {
            // The dig result is cast to InfoDto and its info text is shown in the success dialog.
            // A refresh is then forced so the list reflects the dig.
            InfoDto info = (InfoDto)request.result;
            DialogHelper.showResIdMessage(this, R.string.dig_succeeded, info.info,
                new DialogCancelListener(this));
            refreshManually(true);
        }
        return super.onRequestEnd(request, error);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent();
        // The broadcast carries only the EMBED category and no action, and it is sent on every
        // resume.
        intent.addCategory("android.intent.category.EMBED");
        sendBroadcast(intent);
    }

    @Override
    protected RequestAbsListActivity<ItemDto>.PageResult buildFirstPage(ServerRequest request) {
        return null;
    }

    @Override
    protected RequestAbsListActivity<ItemDto>.PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }

    @Override
    protected boolean canLoad() {
        return false;
    }

    @Override
    protected int getItemType() {
        return 2;
    }
}
