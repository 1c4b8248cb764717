/*
 * Lists the task tools in the player's bag, fetched through getBagSimple with category "TaskTool"
 * for each page code, and reports item type 6. Tapping a row hands that item to startInputNum, and
 * the refresh and first-page builders return null.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;

import th.ellazo.service2.dto.BagDto;
import th.ellazo.service2.dto.ItemDto;

public class MyTasktoolActivity extends TreasureListActivity {
	@Override
	protected int getItemType() {
		return 6;
	}
	@Override
	protected String getItemCategory() {
		return "TaskTool";
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildPage(ServerRequest request) {
		BagDto result = ServerErrorHandler.getPlayerBagWs().getBagSimple("TaskTool", request.code);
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
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Row position maps straight to the item index; no header offset is applied here, unlike
		// BagMainActivity.
		ItemDto itemDto = getItems().get(position);
		startInputNum(itemDto);
	}
}
