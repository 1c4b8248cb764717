/*
 * Lists a guild's buried treasures and lets the user dig. onCreate registers a
 * GuildTreasureReceiver for EMBED-category broadcasts, and each such broadcast calls
 * putNewRequest(0, 1), which is also what initHeader does. onRequest runs the store's dig for
 * getRequestId() when the request is DIG_REQUEST and hands every other request to the base class.
 * onRequestEnd then shows the dig result and forces a refresh. The list is a single unpaged fetch
 * of "Treasure" items, and the receiver is unregistered in onDestroy.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;
import com.melvetra.HunterCommon.util.DialogHelper;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.InfoDto;

public class GuildTreasureActivity extends TreasureListActivity {

    /**
     * onRequest and onRequestEnd compare request.requestId with this value to pick out the dig
     * call.
     */
    private static final int DIG_REQUEST = 1;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it hears EMBED broadcasts for the
     * activity's whole lifetime.
     */
    BroadcastReceiver receiver;

    @Override
    public void onCreate( Bundle saveBundle ) {
        super.onCreate(saveBundle);
        receiver = new GuildTreasureReceiver( this );
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addCategory("android.intent.category.EMBED");
        this.registerReceiver(receiver, myIntentFilter );
        setLoadNextEnabled( false );
        setLoadPrevEnabled( false );
    }

    public void initHeader() {
        putNewRequest( 0, 1 );
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.guild_no_goods;
    }

    @Override
    protected boolean canLoad() {
        return false;
    }

    @Override
    protected boolean onRequest(ServerRequest request) {
        if( request.requestId == DIG_REQUEST ) {
            // The dig result is stored in request.result, and onRequestEnd reads it back as an
            // InfoDto.
            request.result = CityConfig.getStore().dig( getRequestId() );
        } else {
            super.onRequest(request);
        }
        // Returns true for every request, including those handed to super.onRequest, whose own
        // return value is ignored.
        return true;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception e) {
        // Only a dig that finished without an exception shows the message and refreshes; failures
        // and all other requests go straight to the base class.
        if( e == null && request.requestId == DIG_REQUEST ) {
            final InfoDto resp = (InfoDto) request.result;
            // resp.info supplies the message text, and the dialog's button only cancels the
            // dialog.
            DialogHelper.showResIdMessage(this, R.string.dig_succeeded, resp.info, new GuildTreasureDialogListener( this ) );
            refreshManually( true );

        }
        return super.onRequestEnd(request, e );
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent();
        intent.addCategory( "android.intent.category.EMBED" );
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
    }

    @Override
    protected int getItemType() {
        return 2;
    }

    @Override
    protected String getItemCategory() {
        return "Treasure";
    }

    @Override
    protected PageResult buildPage(ServerRequest r) {
        return new PageResult( ServerErrorHandler.getGuildWs().getBuriedItemsByType( getRequestId(), "Treasure" ) );
    }

    @Override
    protected PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }

    @Override
    protected PageResult buildFirstPage(ServerRequest request) {
        return null;
    }
}
