package com.melvetra.HunterCommon.NavigationEdit;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import th.ellazo.service2.dto.CategoryDto;

/**
 * The tiles of a PagedDragDropGrid, laid out page by page side by side, a fixed number of columns
 * per page, with a remove bar in a band below the tiles. A long press on a tile starts a drag: the
 * tile follows the finger, swaps places with the tile it is moved over, is removed when dropped on
 * the remove bar, and is carried to the next or previous page when held at the page's edge. After
 * a removal the activity gets ACTION_RESET with the entries still in the grid.
 */
public class DragDropGrid extends ViewGroup implements View.OnLongClickListener {

	private static final int COLUMNS = 4;
	/** Width of the band at each page edge where a held tile moves to the next page, in px. */
	private static final int EDGE_WIDTH = 40;
	/** How long a tile must be held at an edge before the page changes, in ms. */
	private static final long EDGE_DELAY = 800;

	/** Set when a page change is due; ScrollTimerTask clears it and posts the change to handler. */
	volatile boolean scrollPending = false;
	final Handler handler = new Handler();

	private PagedGridAdapter adapter;
	private PagedGridController controller;
	private OnClickListener clickListener;
	private final RemoveIconView removeBar;

	/** Tile views in item order: page 0 first, then page 1, ... */
	private final List<View> tiles = new ArrayList<View>();
	private int dragged = -1;
	private int lastX;
	private int lastY;
	private boolean towardsNext;
	private int scrollFromPage;
	private Timer scrollTimer;

	private int pageWidth;
	private int tileWidth;
	private int tileHeight;

	public DragDropGrid(Context context) {
		super(context);
		removeBar = new RemoveIconView(context);
		removeBar.setVisibility(View.GONE);
		addView(removeBar);
		setAdapter(new EmptyGridDataSource(this));
	}

	public void setAdapter(PagedGridAdapter adapter) {
		this.adapter = adapter;
		for (View tile : tiles)
			removeView(tile);
		tiles.clear();
		for (int page = 0; page < adapter.getPageCount(); page++) {
			for (int i = 0; i < adapter.getItemCount(page); i++) {
				View tile = adapter.getItemView(page, i);
				if (clickListener != null)
					tile.setOnClickListener(clickListener);
				tiles.add(tile);
				addView(tile);
			}
		}
		removeBar.bringToFront();
		requestLayout();
	}

	public void setController(PagedGridController controller) {
		this.controller = controller;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
		for (View tile : tiles)
			tile.setOnClickListener(listener);
	}

	/**
	 * The entries now in the grid, in their order on screen.
	 */
	public List<CategoryDto.PlayerCategoryDto> getItems() {
		List<CategoryDto.PlayerCategoryDto> items = new ArrayList<CategoryDto.PlayerCategoryDto>();
		for (int page = 0; page < adapter.getPageCount(); page++) {
			for (int i = 0; i < adapter.getItemCount(page); i++) {
				Object item = adapter.getItemData(page, i);
				if (item instanceof CategoryDto.PlayerCategoryDto)
					items.add((CategoryDto.PlayerCategoryDto) item);
			}
		}
		return items;
	}

	@Override
	public boolean onLongClick(View v) {
		int index = tiles.indexOf(v);
		if (index < 0 || !adapter.isDraggable())
			return false;
		dragged = index;
		lastX = v.getLeft() + v.getWidth() / 2;
		lastY = v.getTop() + v.getHeight() / 2;
		v.bringToFront();
		removeBar.unhighlight();
		removeBar.setVisibility(View.VISIBLE);
		removeBar.bringToFront();
		// keeps the scroll view from taking the drag as a scroll (PagedDragDropGrid's
		// scrollToPreviousPage only disallows its touch interception)
		if (controller != null)
			controller.scrollToPreviousPage();
		requestLayout();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragged >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragged < 0)
			return super.onTouchEvent(ev);
		lastX = (int) ev.getX();
		lastY = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			refreshDraggedTile();
			if (isOverRemoveView()) {
				removeBar.highlight();
			} else {
				removeBar.unhighlight();
				moveDraggedTo(tileIndexAt(lastX, lastY));
			}
			checkEdge();
			break;
		case MotionEvent.ACTION_UP:
			if (isOverRemoveView())
				removeDragged();
			stopDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void moveDraggedTo(int target) {
		if (target < 0 || target == dragged || pageOf(target) != pageOf(dragged))
			return;
		adapter.moveItem(pageOf(dragged), positionOf(dragged), positionOf(target));
		Collections.swap(tiles, dragged, target);
		dragged = target;
		refreshPositions();
	}

	private void removeDragged() {
		adapter.removeItem(pageOf(dragged), positionOf(dragged));
		removeView(tiles.remove(dragged));
		dragged = -1;
		if (getContext() instanceof ServerRequestActivity)
			((ServerRequestActivity) getContext()).putNewRequest(0, NavigationEditActivity.ACTION_RESET, getItems());
	}

	private void stopDrag() {
		cancelScrollTimer();
		dragged = -1;
		removeBar.unhighlight();
		removeBar.setVisibility(View.GONE);
		// lets the scroll view take touches again: PagedDragDropGrid's scrollToNextPage only
		// allows its touch interception
		if (controller != null)
			controller.scrollToNextPage();
		requestLayout();
	}

	/**
	 * Holding the tile in the edge band of its page schedules one page change towards that edge;
	 * leaving the band cancels it.
	 */
	private void checkEdge() {
		int page = pageOf(dragged);
		int x = lastX - page * pageWidth;
		boolean left = x < EDGE_WIDTH && controller != null && controller.hasPreviousPage();
		boolean right = x > pageWidth - EDGE_WIDTH && controller != null && controller.hasNextPage();
		if (!left && !right) {
			cancelScrollTimer();
			return;
		}
		if (scrollTimer == null) {
			towardsNext = right;
			scrollPending = true;
			scrollTimer = new Timer();
			scrollTimer.schedule(new ScrollTimerTask(this, true, true), EDGE_DELAY);
		}
	}

	private void cancelScrollTimer() {
		scrollPending = false;
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}

	void prepareScroll() {
		scrollFromPage = controller.getCurrentPage();
	}

	/**
	 * Turns the page towards the edge the tile is held at. With force the dragged tile goes along,
	 * appended to the new page; smooth lets the controller animate the scroll, else the view jumps.
	 */
	void scrollSmoothly(boolean smooth, boolean force) {
		if (dragged < 0)
			return;
		int page = pageOf(dragged);
		if (force) {
			View tile = tiles.remove(dragged);
			if (towardsNext) {
				adapter.moveToNextPage(page, positionOf(dragged, page));
				dragged = firstIndexOf(page + 2) - 1;
			} else {
				adapter.moveToPreviousPage(page, positionOf(dragged, page));
				dragged = firstIndexOf(page) - 1;
			}
			tiles.add(dragged, tile);
		}
		// PagedDragDropGrid's enterEditMode turns to the next page, exitEditMode to the previous one
		if (towardsNext)
			controller.enterEditMode();
		else
			controller.exitEditMode();
		if (!smooth && getParent() instanceof View)
			((View) getParent()).scrollTo(controller.getCurrentPage() * pageWidth, 0);
	}

	void refreshPositions() {
		requestLayout();
	}

	/**
	 * Keeps the dragged tile centred under the finger; after a page change the finger stays where
	 * it was on the screen, so the tile moves by the pages scrolled.
	 */
	void refreshDraggedTile() {
		if (dragged < 0)
			return;
		if (controller != null && scrollFromPage != controller.getCurrentPage()) {
			lastX += (controller.getCurrentPage() - scrollFromPage) * pageWidth;
			scrollFromPage = controller.getCurrentPage();
		}
		View tile = tiles.get(dragged);
		tile.layout(lastX - tileWidth / 2, lastY - tileHeight / 2, lastX + tileWidth / 2, lastY + tileHeight / 2);
	}

	void finishScroll() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}

	private boolean isOverRemoveView() {
		return removeBar.getVisibility() == View.VISIBLE && lastY >= removeBar.getTop()
				&& lastY <= removeBar.getBottom();
	}

	private int tileIndexAt(int x, int y) {
		if (pageWidth <= 0 || tileWidth <= 0 || tileHeight <= 0 || x < 0 || y < 0)
			return -1;
		int page = x / pageWidth;
		int col = (x - page * pageWidth) / tileWidth;
		int row = y / tileHeight;
		if (page >= adapter.getPageCount() || col >= COLUMNS)
			return -1;
		int position = row * COLUMNS + col;
		if (position >= adapter.getItemCount(page))
			return -1;
		return firstIndexOf(page) + position;
	}

	private int firstIndexOf(int page) {
		int index = 0;
		for (int p = 0; p < page && p < adapter.getPageCount(); p++)
			index += adapter.getItemCount(p);
		return index;
	}

	private int pageOf(int index) {
		int page = 0;
		while (page < adapter.getPageCount() - 1 && index >= firstIndexOf(page + 1))
			page++;
		return page;
	}

	private int positionOf(int index) {
		return index - firstIndexOf(pageOf(index));
	}

	private int positionOf(int index, int page) {
		return index - firstIndexOf(page);
	}

	private int rows() {
		int most = 0;
		for (int page = 0; page < adapter.getPageCount(); page++)
			most = Math.max(most, adapter.getItemCount(page));
		return Math.max(1, (most + COLUMNS - 1) / COLUMNS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		pageWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (getParent() instanceof View && ((View) getParent()).getMeasuredWidth() > 0)
			pageWidth = ((View) getParent()).getMeasuredWidth();
		if (pageWidth <= 0)
			pageWidth = getResources().getDisplayMetrics().widthPixels;
		tileWidth = pageWidth / COLUMNS;
		tileHeight = tileWidth / 2;
		int tileWidthSpec = MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY);
		if (!tiles.isEmpty()) {
			tiles.get(0).measure(tileWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (tiles.get(0).getMeasuredHeight() > 0)
				tileHeight = tiles.get(0).getMeasuredHeight();
		}
		int tileHeightSpec = MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY);
		for (View tile : tiles)
			tile.measure(tileWidthSpec, tileHeightSpec);
		removeBar.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY), tileHeightSpec);
		int pages = Math.max(1, adapter.getPageCount());
		setMeasuredDimension(pageWidth * pages, (rows() + 1) * tileHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < tiles.size(); i++) {
			if (i == dragged)
				continue;
			int page = pageOf(i);
			int position = positionOf(i);
			int left = page * pageWidth + (position % COLUMNS) * tileWidth;
			int top = (position / COLUMNS) * tileHeight;
			tiles.get(i).layout(left, top, left + tileWidth, top + tileHeight);
		}
		refreshDraggedTile();
		int page = controller == null ? 0 : controller.getCurrentPage();
		int top = rows() * tileHeight;
		removeBar.layout(page * pageWidth, top, (page + 1) * pageWidth, top + tileHeight);
	}
}
