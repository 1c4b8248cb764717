/*
 * Lists the whole bag without a category filter: buildPage asks the player bag service's
 * getBagSimple for category "" with the request's page code and wraps the returned records. Its
 * item type 23 matches what BagMainActivity reports for its all view, and the refresh and
 * first-page builders return null.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;

import th.ellazo.service2.dto.BagDto;
import th.ellazo.service2.dto.ItemDto;

public class MyAllGoodsActivity extends TreasureListActivity {
	@Override
	protected int getItemType() {
		return 23;
	}
	@Override
	protected String getItemCategory() {
		return "";
	}

	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildPage(ServerRequest request) {
		BagDto result = ServerErrorHandler.getPlayerBagWs().getBagSimple("", request.code);
		return new PageResult(result.records);
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildRefreshPage(
			ServerRequest request) {
		return null;
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildFirstPage(
			ServerRequest request) {
		return null;
	}
}
