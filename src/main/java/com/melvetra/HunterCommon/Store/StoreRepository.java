/*
 * Holds two store lists, one for category (map) mode and one for plain list mode, and fetches
 * pages from CityConfig's store service for whichever mode is set. setCategoryMode chooses both
 * the service call fetchPage makes and the list that appendPage and currentStores use, so it must
 * be set before fetching.
 */
package com.melvetra.HunterCommon.Store;

import com.baidu.mapapi.GeoPoint;
import com.melvetra.HunterCommon.Widget.DataList;

import java.util.List;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.StoreDto;

public class StoreRepository {
	public static PointDto defaultPoint = new PointDto(31.229999542236328, 121.45999908447266); // 上海

	private DataList<StoreDto> stores = new DataList<StoreDto>();
	private DataList<StoreDto> categoryStores = new DataList<StoreDto>();

	private boolean categoryMode = false;
	private int category = 0;

	public void setCategoryMode(boolean enabled) {
		this.categoryMode = enabled;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public PageDto<StoreDto> fetchPage(int offset, String keyword, String orderby, GeoPoint mapCenter) {
		PageDto<StoreDto> result;

		try {
			PointDto mapCenter2 = StoreRepository.defaultPoint;
			// Without a map center the search uses defaultPoint; otherwise E6 values are divided
			// back to degrees.
			if (mapCenter != null) {
				mapCenter2 = new PointDto(mapCenter.getLatitudeE6() / 1e6, mapCenter.getLongitudeE6() / 1e6);
			}

			if (categoryMode)
				result = CityConfig.getStore().findStoreMap(mapCenter2, category, keyword,
						orderby, offset);
			else
				result = CityConfig.getStore().findStoreList(mapCenter2, keyword, orderby,
						offset);
		} catch (Exception e1) {
			e1.printStackTrace();
           result = new PageDto<StoreDto>();
		}
		return result;
	}

	/**
	 * Always fetches from offset 0 with an empty keyword and order, and adds the records to the
	 * current mode's list without clearing it.
	 */
	public void appendPage(GeoPoint mapCenter) {
		if (categoryMode) {
			categoryStores.addAll(fetchPage(0, "" , "", mapCenter).records);
		} else {
			stores.addAll(fetchPage(0, "", "", mapCenter).records);
		}
	}

	public List<StoreDto> currentStores() {
		// Returns the live list the repository holds, so callers see and change the same list that
		// later fetches update.
		return categoryMode ? categoryStores : stores;
	}

	public DataList<StoreDto> getCategoryStores() {
		return categoryStores;
	}

	public DataList<StoreDto> getStores() {
		return stores;
	}
}
