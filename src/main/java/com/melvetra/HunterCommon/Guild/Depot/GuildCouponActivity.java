/*
 * Lists a guild's coupons as one unpaged list. onCreate turns off paging in both directions,
 * canLoad refuses loads, and buildPage fetches every buried item of type "Coupon" under
 * getRequestId(). Every resume after the first marks the list to load again. Every resume also
 * broadcasts an intent carrying the EMBED category, which is the category GuildTreasureActivity
 * registers its receiver for.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import android.content.Intent;
import android.os.Bundle;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;

public class GuildCouponActivity  extends TreasureListActivity {

    /**
     * True only until the first onResume, so that later resumes call setNeedsLoadMore(true) and
     * the first one does not.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate( Bundle saveBundle ) {
        super.onCreate(saveBundle);

        setLoadNextEnabled( false );
        setLoadPrevEnabled( false );
    }

    @Override
    protected boolean canLoad() {
        return false;
    }

    @Override
    protected int getItemType() {
        // Coupons use item type 1 here; GuildTreasureActivity returns 2 for treasures.
        return 1;
    }

    @Override
    protected String getItemCategory() {
        return "Coupon";
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.guild_no_goods;
    }

    @Override
    protected PageResult buildPage(ServerRequest request) {
        // Fetches all coupons for getRequestId() at once. The refresh and first-page builders below
        // return null.
        return new PageResult( ServerErrorHandler.getGuildWs().getBuriedItemsByType( getRequestId(), "Coupon" ) );
    }
    @Override
    protected PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }

    @Override
    protected PageResult buildFirstPage(ServerRequest request) {
        return null;
    }
    @Override
    public void onResume() {
        if( !firstResume ) {
            setNeedsLoadMore( true );
        } else {
            firstResume = false;
        }
        // The broadcast is sent after super.onResume. It has no action, only the EMBED category
        // that GuildTreasureReceiver is registered for.
        super.onResume();
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.EMBED");
        sendBroadcast(intent);
    }
}
