/*
 * Shows a fixed list of hot ads fetched in one findHotAds call, with paging off in both
 * directions, and routes a tapped ad by its type string to a task view, a link page, a topic page
 * or a server lookup. The image-scan path runs in three steps: onItemClick queues
 * IMAGE_SCAN_REQUEST_CODE with the ad's sourceId, onRequest swaps that id for the fetched scan,
 * and onRequestEnd turns the scan into JSON and opens a view with it. The static needsRefresh
 * flag, set in onCreate, lets requestRefreshData reload only once per setting.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.AdShowerAdapter;
import com.melvetra.HunterCommon.topic.TopicActivity;

import th.ellazo.service2.dto.AdDto;
import th.ellazo.service2.dto.enums.DtoAdType;

public class HotTaskActivity extends RequestListActivity<AdDto> {

	/**
	 * Request id that ties the image-scan lookup in onRequest to its follow-up in onRequestEnd;
	 * both switches pick their branch by this value alone, so it must not match any other request
	 * id sent through them.
	 */
	static final int IMAGE_SCAN_REQUEST_CODE = 3846;
	/**
	 * Extra key under which the scan result is passed as a JSON string.
	 */
	public static final String IMAGE_SCAN_EXTRA = "_image_scan";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText(R.string.title_hot_task);
		setLoadPrevEnabled(false);
		setLoadNextEnabled(false);

		// Arms the one-shot reload in requestRefreshData for this new screen.
		needsRefresh = true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hot_task_with_title;
	};

	// Blank spacer above and below the list items.
	protected void onListPrepare() {
		ListView listView = getListViewTyped();
		TextView textView = new TextView(this);
		textView.setText(" ");
		float density = getResources().getDisplayMetrics().density;
		// The spacer height is 7 dp turned into pixels and truncated; at density 2.0 this gives
		// 14, at 1.5 it gives 10.
		int pixels = (int) (7 * density);
		textView.setHeight(pixels);
		// Passing false marks the spacer as not selectable, so it does not act as a list item.
		listView.addFooterView(textView, null, false);
		TextView headerView = new TextView(this);
		headerView.setText(" ");
		headerView.setHeight(pixels);
		listView.addHeaderView(headerView, null, false);
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The spacer header added in onListPrepare takes the list's first position.
		AdDto item = getItems().get(pos - getListViewTyped().getHeaderViewsCount());

		// A compareTo result of 0 means the type string equals the enum name exactly; a Task ad
		// that is not accessable matches no branch, so the tap does nothing.
		if (item.adType.compareTo(DtoAdType.Task.name()) == 0 && item.accessable) {
			Intent intent = AppBasic.getInstance().createViewIntent(7);
			intent.putExtra("_type", 7);
			intent.putExtra("_id", item.sourceId);
			intent.putExtra("_orientation", 1);
			startActivity(intent);
		} else if (item.adType.compareTo(DtoAdType.Link.name()) == 0) {
			Intent intent = new Intent();
			intent.setClass(HotTaskActivity.this, LinkDetailActivity.class);
			intent.putExtra("URL", item.url);
			startActivity(intent);
		} else if (item.adType.compareTo(DtoAdType.ImageScan.name()) == 0) {
			// The sourceId travels with the request and is read back as a String in onRequest.
			putNewRequest(0, IMAGE_SCAN_REQUEST_CODE, item.sourceId);
		} else if (item.adType.compareTo(DtoAdType.Topic.name()) == 0) {
			Intent intent = new Intent();
			intent.setClass(HotTaskActivity.this, TopicActivity.class);
			intent.putExtra("_id", item.sourceId);
			startActivity(intent);
		}
	}

	@Override
	protected int getListViewId() {
		return R.id.ad_container;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new AdShowerAdapter(this, getItems());
	}

	@Override
	protected PageResult buildPage(ServerRequest request) {
		// The whole list comes from this one call; buildFirstPage and buildRefreshPage return
		// null.
		return new PageResult(
				ServerErrorHandler.getAdWs().findHotAds());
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
		return R.string.no_hottask;
	}

	@Override
	protected String getListKey() {
		return "name";
	}

	@Override
	public void putNewRequest(int id, int type) {
		// Requests queued with only an id and a type get a fixed 2 and no payload.
		super.putNewRequest(id, type, 2, null);
	}

	@Override
	protected String getErrorTitle(ServerRequest r) {
		return getResources().getString(R.string.server_request_title);
	}

	@Override
	protected boolean onRequest(ServerRequest r) {
		boolean dealed = true;
		switch (r.requestId) {
		case IMAGE_SCAN_REQUEST_CODE:
			// Replaces the queued sourceId in r.result with the fetched scan, which onRequestEnd
			// then reads; any other id goes to the base handler.
			r.result = ServerErrorHandler.getImageScanWs().getImageScan(
					(java.lang.String) (r.result));
			break;
		default:
			dealed = super.onRequest(r);
		}
		return dealed;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {

		switch (request.requestId) {
		case IMAGE_SCAN_REQUEST_CODE:
			// Opens the scan view only when the lookup threw nothing and returned a result; the
			// base handler below runs in every case.
			if (e == null && request.result != null) {
				Intent intentNew = new Intent();
				Intent intent = AppBasic.getInstance().createViewIntent(9);
				Gson js = new Gson();

				intent.putExtra(IMAGE_SCAN_EXTRA,
						js.toJson(request.result));
				startActivity(intent);
			}
			break;
		}

		return super.onRequestEnd(request, e);
	}

	/**
	 * Static, so every instance shares it and it can be set from outside; requestRefreshData
	 * clears it before reloading, so each setting yields one reload.
	 */
	public static boolean needsRefresh = false;

	@Override
	public void requestRefreshData() {
		if (needsRefresh) {
			needsRefresh = false;
			refreshManually(true);
		}
	}

	@Override
	public void onResume() {
		if (!ServerErrorHandler.isSessionValid()) {
			// Set before super.onResume runs, so a session that is not valid marks the list as
			// needing another load.
			setNeedsLoadMore(true);
		}
		super.onResume();
	};

}
