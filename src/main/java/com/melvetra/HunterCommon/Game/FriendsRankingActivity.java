package com.melvetra.HunterCommon.Game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;

import java.util.List;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.GameDto;

public class FriendsRankingActivity extends RequestListActivity<GameDto> {

	private String gameId;

	protected String getListTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.game_ranking_list_layout;
	}

	@Override
	protected String getListKey() {
		return null;
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected PageResult buildPage(ServerRequest p_params) {
		// Loads one page of the friends ranking for gameId, starting at code, and keeps only
		// its records.
		List<GameDto> list = CityConfig.getGame().getRanking(gameId, true, false, p_params.code).records;
		return new PageResult(list);
	}

	@Override
	protected PageResult buildRefreshPage(ServerRequest p_params) {
		// Refresh and load-more supply no adapter here; only buildPage fetches from the server.
		return null;
	}

	@Override
	protected PageResult buildFirstPage(ServerRequest p_params) {
		return null;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new RankAdapter(this, getItems());
	}

	@Override
	public int getEmptyTextResId() {
		return R.string.friends_ranks_no_data;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// gameId is read after super.onCreate. It is null if the "_id" extra is absent, and
		// buildPage then passes null to the server call.
		gameId = getIntent().getStringExtra("_id");
	}

	@Override
	public void onItemClick(AdapterView<?> p_parent, View p_view, int p_position, long p_id) {

	}

}
