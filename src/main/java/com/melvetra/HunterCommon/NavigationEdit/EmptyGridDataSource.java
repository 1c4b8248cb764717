/*
 * PagedGridAdapter that supplies no content: every item lookup returns null, each page reports
 * zero items, and the move, remove, page-move and logging callbacks do nothing. It reports itself
 * draggable and returns 2 for drag mode. It returns -1 for both page count and maximum items per
 * page, so PagedDragDropGrid.hasNextPage, which tests currentPage + 1 < getPageCount(), is false
 * for every page from 0 up.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import android.view.View;

import java.util.List;

import th.ellazo.service2.dto.CategoryDto;

class EmptyGridDataSource implements PagedGridAdapter {
	final DragDropGrid grid;


	EmptyGridDataSource(DragDropGrid grid) {
		this.grid = grid;
	}


	@Override
	public boolean isDraggable() {
		return true;
	}

	@Override
	public void moveItem(final int oldPage, final int oldPosition, final int newPosition) {
	}

	@Override
	public void removeItem(final int page, final int position) {
	}

	@Override
	public int getMaxItemsPerPage() {
		return -1;
	}

	@Override
	public int getDragMode() {
		return 2;
	}

	@Override
	public void moveToPreviousPage(final int page, final int position) {
	}

	@Override
	public void moveToNextPage(final int page, final int position) {
	}

	@Override
	public void logPages() {
	}

	public CategoryDto getItem(final int page, final int position) {
		return null;
	}

	@Override
	public View getItemView(final int page, final int position) {
		return null;
	}

	@Override
	public int getItemCount(final int page) {
		return 0;
	}

	@Override
	public int getPageCount() {
		return -1;
	}

	public List<CategoryDto> getGridItems() {
		return null;
	}

	/**
	 * Delegates to getItem, so this is always null, just as getAllItems passes on the null from
	 * getGridItems.
	 */
	@Override
	public Object getItemData(int page, int position) {
		return getItem(page, position);
	}

	@Override
	public int getMaxPageCount() {
		return 0;
	}

    @Override
    public Object getAllItems() {
        return this.getGridItems();
    }
}
