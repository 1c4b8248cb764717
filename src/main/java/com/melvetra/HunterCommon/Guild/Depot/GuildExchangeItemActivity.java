/*
 * Lists a guild's exchange items by reusing ExchangeItemActivity with the guild id taken from the
 * "_id" extra. buildPage asks the exchange API for that guild's items with shelf status All. The
 * gold info view is hidden, and the guild id is added as "_sub_id" to the intent that opens an
 * item. Resumes after the first mark the list to load again, and every resume sends the EMBED
 * broadcast.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.ExchangeItemActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;

import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.enums.DtoShelfStatus;

public class GuildExchangeItemActivity extends ExchangeItemActivity {

    private String guildId = null;
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById( R.id.gold_info ).setVisibility( View.GONE );
        // The id is read after super.onCreate; until then guildId is null, and buildPage and
        // startTreasureInfo pass whatever it holds.
        guildId = getIntent().getStringExtra("_id");
    }

    @Override
    protected PageResult buildPage(ServerRequest request) {
        // request.code is passed as the first argument, and the two empty strings and
        // AppBasic.channelName are passed as fixed values.
        return new PageResult( ServerErrorHandler.getExchangeApi().listExchangeItems(
                request.code, guildId, DtoShelfStatus.All, "", "", AppBasic.channelName ) );
    }

    @Override
    protected void startTreasureInfo(Intent intent, ItemDto dto) {
        super.startTreasureInfo(intent, dto);
        // The base class fills the intent first, then "_sub_id" is added so the opened item screen
        // also receives the guild id.
        intent.putExtra("_sub_id", guildId );
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.guild_no_goods;
    }

    @Override
    public void onResume() {
        if( !firstResume ) {
            setNeedsLoadMore( true );
        } else {
            firstResume = false;
        }
        super.onResume();
        Intent intent = new Intent();
        intent.addCategory( "android.intent.category.EMBED" );
        sendBroadcast(intent);
    }
}
