/*
 * Drives the store screen's server requests in three stages. startRequest prepares the UI and
 * decides from request.result whether the request is a search. doRequest calls the store search
 * for the current map center. endRequest merges the returned page into the screen's lists. A
 * SearchQuery in request.result marks a search, and doRequest replaces request.result with the
 * response that endRequest reads.
 */
package com.melvetra.HunterCommon.Store;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestListener;
import com.melvetra.HunterCommon.Widget.DataList;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.StoreDto;

class StoreMainRequestCallback implements ServerRequestListener {
	final StoreMainActivity activity;

	StoreMainRequestCallback(StoreMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean startRequest(ServerRequest request) {
		boolean result = true;
		
		// A request is a search when its result field carries a SearchQuery, such as the requests
		// SearchTextWatcher sends.
		boolean hint = request.result != null && request.result instanceof StoreMainActivity.SearchQuery;
		
		switch (request.requestId) {
			case 0: // 地图
				if (!hint) {
					activity.clearSearch();
				} else {
					activity.showSearch();
                    activity.searchKey = ((StoreMainActivity.SearchQuery)request.result).text;
				}
				break;
			case 1: // 列表
				// A plain list request shows the loading footer and returns true at once, which
				// skips the spinner and the result reset below.
				if (!hint) {
					activity.listFooter.setVisibility(View.VISIBLE);
					return true;
				} else {
                 activity.mapSearchKey = ((StoreMainActivity.SearchQuery)request.result).text;
				}
				break;
			}
		
		if (hint) {
			activity.searchText.setCompoundDrawables(null, null, activity.spinnerDrawable, null);
			((Animatable) activity.spinnerDrawable).start();
		} else {
			// Non-search requests drop any leftover result, so doRequest searches with an empty
			// keyword.
			request.result = null;
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean doRequest(ServerRequest request) {
		// The search text comes only from a SearchQuery; any other result searches with an empty
		// string.
		String searchText = (request.result != null && request.result instanceof StoreMainActivity.SearchQuery) ? ((StoreMainActivity.SearchQuery) request.result).text : "";
		 GeoPoint mapCenter = activity.getCurrentLocation();
       // E6 integers become degrees, e.g. latitudeE6 31230000 gives 31.23.
       PointDto mapCenter2 = new PointDto(mapCenter.getLatitudeE6()/1e6, mapCenter.getLongitudeE6() / 1e6);
		
		switch (request.requestId) {
			case 0:
				// The response replaces the query object in request.result, and endRequest then
				// casts it to a page.
				request.result = activity.searchStoreMap(mapCenter2, activity.storeType, searchText, null, request.code);
				break;
			case 1:
				request.result = activity.searchStores(mapCenter2, searchText, null, request.code);
				break;
		}
		return false;
	}
	
	@Override
	public boolean endRequest(ServerRequest request, Exception exOrNull) {
		// The spinner started by startRequest or SearchTextWatcher is stopped whether the request
		// succeeded or failed.
		if (((Animatable) activity.spinnerDrawable).isRunning()) {
			activity.searchText.setCompoundDrawables(null, null, null, null);
			((Animatable) activity.spinnerDrawable).stop();
		}
		
		// On failure the lists are left unchanged.
		if (exOrNull != null) {
			return false;
		}

		PageDto<StoreDto> response = (PageDto<StoreDto>) request.result;
		
		DataList<StoreDto> stores;
		
		switch (request.requestId) {
			case 0:
				stores = activity.storeData.getCategoryStores();

				// In search mode, map results go to the activity's separate stores list, and only
				// when a search key is set. Code 0 starts over, and returning here skips the
				// shared merge and the overlay.
				if (activity.searchMode) {
					if (request.code == 0) {
						activity.stores.clear();
					}
					
				if ((activity.searchKey != null && activity.searchKey.length() > 0) && response.records != null) {
						activity.stores.addAll(response.records);
					}

					if (activity.mapAdapter != null) {
						activity.mapAdapter.notifyDataSetChanged();
					}
					return true;
				}
				
				break;
			case 1:
				stores = activity.storeData.getStores();
				activity.listFooter.setVisibility(View.GONE);
				activity.listView.computeScroll();
				// When there are no more pages the footer is removed, so the list stops showing a
				// loading row.
				if (!response.hasMore) {
					activity.listView.removeFooterView(activity.listFooter);
				}
				break;
			default:
				return false;
		}
		
		// The update runs while holding the target list's lock. Code 0 replaces the contents, any
		// other code appends, and a null record list empties it. For example, with 20 stores held
		// and 10 records returned, code 0 leaves 10 stores and a nonzero code leaves 30.
		synchronized (stores) {
			if (response.records != null) {
				if (request.code == 0) {
					stores.clear();
				}
				stores.addAll(response.records);
			} else {
				stores.clear();
			}
			activity.refreshAdapter();
		}
		
		// Only map requests redraw the overlay.
		if (request.requestId == 0) {
			activity.showOverlay();
		}
		
		return false;
	}
}
