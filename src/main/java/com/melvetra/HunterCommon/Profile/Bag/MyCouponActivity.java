/*
 * Lists the coupons in the player's bag by calling getBagSimple with category "Coupon" for each
 * page code and wrapping the returned records, and reports item type 4 to the base list. Tapping a
 * row hands that item to startInputNum, and the refresh and first-page builders return null.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.Profile.Message.SelectedItemInfo;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;

import th.ellazo.service2.dto.BagDto;
import th.ellazo.service2.dto.ItemDto;

public class MyCouponActivity extends TreasureListActivity {
	
	/** 选择兑换的信息 */
	SelectedItemInfo couponMessage	=	null;
	/** 选择的实体类型 */
	String couponType = null;
	@Override
	protected int getItemType() {
		return 4;
	}
	@Override
	protected String getItemCategory() {
		return "Coupon";
	}	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The position is used directly as the item index, with no header offset as in
		// BagMainActivity, so row 0 is the first coupon.
		ItemDto itemDto = getItems().get(position);
		startInputNum(itemDto);
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildPage(ServerRequest request) {
		BagDto result = ServerErrorHandler.getPlayerBagWs().getBagSimple("Coupon", request.code);
		return new PageResult(result.records);
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildRefreshPage(ServerRequest lastRequest) {
		return null;
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildFirstPage(ServerRequest firstRequest) {
		return null;
	}

}
