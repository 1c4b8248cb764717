package com.melvetra.HunterCommon.Game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestParams;
import com.melvetra.HunterCommon.Server.ServerApi;
import com.melvetra.HunterCommon.Widget.Activity.MessageAdapter;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;

import java.util.List;

import th.ellazo.p.dto.GameDto;

public class FriendsRankingActivity extends RequestListActivity<GameDto> {

	private String gameId;

	@Override
	protected String getListTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.game_ranking_list_layout;
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected MessageAdapter loadData(RequestParams p_params) {
		// Loads one page of the friends ranking for gameId, chosen by pageIndex, and keeps only
		// its records.
		List<GameDto> list = ServerApi.getGameService().getFriendsRanking(gameId, true, false, p_params.pageIndex).records;
		return new MessageAdapter(this, list);
	}

	@Override
	protected MessageAdapter refreshData(RequestParams p_params) {
		// Refresh and load-more supply no adapter here; only loadData fetches from the server.
		return null;
	}

	@Override
	protected MessageAdapter loadMoreData(RequestParams p_params) {
		return null;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new RankAdapter(this, getItems());
	}

	@Override
	public int getEmptyTextId() {
		return R.string.friends_ranks_no_data;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// gameId is read after super.onCreate. It is null if the "_id" extra is absent, and
		// loadData then passes null to the server call.
		gameId = getIntent().getStringExtra("_id");
	}

	@Override
	public void onItemClick(AdapterView<?> p_parent, View p_view, int p_position, long p_id) {

	}

}
