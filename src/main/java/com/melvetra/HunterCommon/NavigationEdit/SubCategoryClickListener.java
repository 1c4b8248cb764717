/*
 * Turns a tap on an available-subcategory chip into an ACTION_ADD request to the hosting activity.
 * The request carries a new PlayerCategoryDto built from the fields NavigationAvailableAdapter
 * captured for that chip.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import android.view.View;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import th.ellazo.service2.dto.CategoryDto;

class SubCategoryClickListener implements View.OnClickListener {
	final NavigationAvailableAdapter adapter;
	private final String sourceId;
	private final String title;
	private final String sourceType;
	private final String pageTag;
	private final CategoryDto category;
	
	SubCategoryClickListener(final NavigationAvailableAdapter adapter, final String sourceId, final String title, final String sourceType, final String pageTag, final CategoryDto category) {
		this.adapter = adapter;
		this.sourceId = sourceId;
		this.title = title;
		this.sourceType = sourceType;
		this.pageTag = pageTag;
		this.category = category;
	}
	
	@Override
	public void onClick(View v) {
		// Builds a fresh object for each tap: the chip's pageTag becomes pageTag and its group's
		// pageTag becomes parentPageTag. The adapter's context must be a ServerRequestActivity for
		// the cast that sends it.
		CategoryDto.PlayerCategoryDto itemData = new CategoryDto.PlayerCategoryDto();
		itemData.sourceId = sourceId;
		itemData.title = title;
		itemData.sourceType = sourceType;
		itemData.pageTag = pageTag;
		itemData.parentPageTag = category.pageTag;
		((ServerRequestActivity) adapter.context).putNewRequest(0, NavigationEditActivity.ACTION_ADD, itemData);
	}
}
