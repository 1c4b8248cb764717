/*
 * List screen for movie sessions built on the request list base class, with an adapter over the
 * loaded items. When a request ends it looks up the header views, shows a date line formatted from
 * a fixed value and the server time, and makes the movie icon open the seat screen. Every page
 * builder returns null and the list key is null.
 */
package com.melvetra.HunterCommon.Moive;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.util.Utility;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.GuildNewsDto;

public class SelectSessionActivity extends RequestListActivity<GuildNewsDto> {

	private ImageView movieIcon;
	private TextView titleView;
	private TextView movieTimeView;
	private TextView timeView;
	private TextView detailView;

	@Override
	protected int getLayoutId() {
		return R.layout.movie_select_session_layout;
	}

	@Override
	protected boolean onRequest(ServerRequest req) {
		return super.onRequest(req);
	}
	
	@Override
	protected boolean onRequestEnd(ServerRequest req, Exception exp) {
		super.onRequestEnd(req, exp);
		
		// Views are looked up again on every finished request, so these fields stay null until the
		// first one ends.
		movieIcon = (ImageView) findViewById(R.id.movie_icon);
		titleView = (TextView) findViewById(R.id.title);
		movieTimeView = (TextView) findViewById(R.id.movie_time);
		timeView = (TextView) findViewById(R.id.time);
		detailView = (TextView) findViewById(R.id.detail);
		long time = ApiConfig.getServerDate().getTime();
		// The fixed long comes from a string literal; Long.valueOf(...).longValue() only parses
		// it.
		String str = Utility.formatDateWithDay(this, Long.valueOf("49584085045454").longValue(), time);
		movieTimeView.setText(str);
		movieIcon.setOnClickListener(new SessionClickListener(this));
		return true;
	}
	
	
	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new MovieSessionAdapter(this, getItems());
	}

	@Override
	public int getEmptyTextResId() {
		return 0;
	}

	@Override
	protected String getListKey() {
		return null;
	}

	@Override
	protected RequestAbsListActivity<GuildNewsDto>.PageResult buildPage(ServerRequest req) {
		return null;
	}

	@Override
	protected RequestAbsListActivity<GuildNewsDto>.PageResult buildRefreshPage(ServerRequest req) {
		return null;
	}
	
	@Override
	protected RequestAbsListActivity<GuildNewsDto>.PageResult buildFirstPage(ServerRequest req) {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	

}
