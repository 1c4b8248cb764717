/*
 * Clears any search, then centers the map with an animation on the category store tapped in the
 * map-side list.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;

import th.ellazo.service2.dto.PointDto;

class StoreMapFocusListener implements AdapterView.OnItemClickListener {
	final StoreMainActivity activity;
	
	StoreMapFocusListener(StoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		activity.clearSearch();
		
      PointDto p = activity.storeData.getCategoryStores().get(position).coordinate;
		GeoPoint centerPoint = activity.mapView.getMapCenter();
		// Degrees are scaled to E6 integers and truncated, e.g. 31.2299995 becomes 31229999. The
		// point from getMapCenter is reused and given the new coordinates.
		centerPoint.setLatitudeE6((int) (p.latitude * 1e6));
		centerPoint.setLongitudeE6((int) (p.longitude * 1e6));
		
		MapController mapController = activity.mapView.getController();
		mapController.animateTo(centerPoint);
	}
}
