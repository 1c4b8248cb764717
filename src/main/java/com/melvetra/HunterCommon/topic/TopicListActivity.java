/*
 * Screen that lists every topic as a single page taken from the topic config, with further paging
 * turned off. Tapping a row opens the topic screen for that row's id and passes along the share
 * flag this screen was started with.
 */
package com.melvetra.HunterCommon.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;

import th.ellazo.service2.dto.TopicDto;
import th.ellazo.service2.CityConfig;

public class TopicListActivity extends RequestListActivity<TopicDto> {
	
	/**
	 * Copied from the "share" extra in onCreate, defaulting to false, and forwarded unchanged to
	 * each topic screen opened from this list.
	 */
	protected boolean share = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				share = bundle.getBoolean("share", false);
			}
		}
		// buildPage already returns every topic in one call, so loading a next page is turned off.
		setLoadNextEnabled(false);
	}

	@Override
	protected String getListKey() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.topic_list_layout;
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new TopicListAdapter2(this, getItems());
	}

	@Override
	protected PageResult buildPage(ServerRequest request) {
		// All topics come back in one call, so the request argument is not used.
		return new PageResult(CityConfig.getTopic().getAllTopics());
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
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

		// position indexes getItems() directly, which is the same list handed to the adapter in
		// createAdapter.
		String topicId = getItems().get(position).id;
		Intent intent = new Intent();
		intent.setClass(this, TopicActivity.class);
		intent.putExtra("_id", topicId);
		Bundle bundle = new Bundle();
		bundle.putBoolean("share", share);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public int getEmptyTextResId() {
		return 0;
	}

}
