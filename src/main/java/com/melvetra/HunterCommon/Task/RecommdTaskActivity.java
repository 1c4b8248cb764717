/*
 * Lists task links recommended for the position held in point, one page per request code, and
 * opens TaskInfoActivity for a tapped link. point starts null, and while it stays null
 * requestRefreshData asks for a location through LocationResultCallback instead of loading the
 * list.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.TaskLinkTextAdapter;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.TaskLinkDto;

public class RecommdTaskActivity extends
		RequestListActivity<TaskLinkDto> {
	/**
	 * Sent with every page query; public, so code outside this class can fill it in.
	 */
	public PointDto point = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.titlebar).setVisibility(View.GONE);

	}

	@Override
	protected String getListKey() {
		return "taskLinkId";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_task;
	}

	@Override
	protected int getListViewId() {
		return R.id.store_task_listview;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new TaskLinkTextAdapter(this, getItems());
	}

	@Override
	protected PageResult buildPage(ServerRequest request) {
		// Both point and request.code go to the server; only the records list is kept.
		return new PageResult(
				CityConfig.getTaskLink().getRecommendedTaskLinks(
						point, request.code).records);
	}

	@Override
	protected PageResult buildFirstPage(ServerRequest request) {
		return null;
	}

	@Override
	protected PageResult buildRefreshPage(ServerRequest request) {
		return null;
	}

	@Override
	public int getEmptyTextResId() {
		return R.string.no_recommd_task;
	}
	@Override
	public void requestRefreshData() {
		if (point == null) {
			// Load only once the current position is known.
			requestLocation(true, new LocationResultCallback(this));
		} else {
			refreshManually(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("_type", 0);
		intent.setClass(this, TaskInfoActivity.class);
		// The link's taskLinkId, the same field used as the list key, is sent as the id.
		intent.putExtra("_id", getItems().get(position).taskLinkId);
		startActivity(intent);
	}

}
