/*
 * Reuses the treasure list screen for coupons, with item type 1 and category "Coupon", but turns
 * off loading and paging in both directions, and its refresh and first-page builders return null.
 */
package com.melvetra.HunterCommon.Store;

import android.os.Bundle;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;

import th.ellazo.service2.dto.ItemDto;

public class StoreCouponListActivity extends TreasureListActivity {

	@Override
	protected int getItemType() {
		return 1;
	}

	@Override
	protected String getItemCategory() {
		return "Coupon";
	}

	@Override
	protected boolean canLoad() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paging is switched off right after the parent's setup so no earlier or later page is
		// requested.
		setLoadPrevEnabled(false);
		setLoadNextEnabled(false);
	}

	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildRefreshPage(ServerRequest request) {

		return null;
	}

	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildFirstPage(ServerRequest request) {

		return null;
	}

}
