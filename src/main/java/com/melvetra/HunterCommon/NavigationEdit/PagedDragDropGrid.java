/*
 * Horizontal scroller that holds one DragDropGrid child and splits it into pages one view-width
 * wide, page n starting at x = width × n. It keeps the adapter, click listener and current page,
 * and passes the adapter and listener to the child. It also registers itself as the child's
 * PagedGridController, so the grid can query and change pages. rebuildGrid swaps in a fresh child
 * wired the same way; restorePage waits for the next layout before scrolling.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.List;

import th.ellazo.service2.dto.CategoryDto;

public class PagedDragDropGrid extends HorizontalScrollView implements GestureDetector.OnGestureListener, PagedGridController {
	
	/**
	 * Replaced by rebuildGrid, so a reference taken before a rebuild points at a view that is no
	 * longer shown.
	 */
	private DragDropGrid dragDropGrid;
	private PagedGridAdapter adapter;
	private int currentPage;
	private GestureDetector gestureDetector;
	
	/**
	 * Horizontal fling speed, in pixels per second, that onFling requires before it changes page.
	 */
	private static final int FLING_VELOCITY = 500;
	
	private OnPageSelectedListener pageSelectedListener;
	
	private int backgroundResId;
	private OnClickListener clickListener;
	/**
	 * Set by restorePage and cleared by the next onLayout, which then performs the scroll.
	 */
	private boolean pendingPageScroll;

	public PagedDragDropGrid(final Context context) {
		super(context);
		this.currentPage = 0;
		this.pendingPageScroll = false;
		
		initView();
		initGrid();
	}

	public PagedDragDropGrid(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.currentPage = 0;
		this.pendingPageScroll = false;
		
		// Attributes are read before initGrid so the new child gets the background; constructors
		// without attrs leave backgroundResId at 0.
		readAttributes(attrs);
		initView();
		initGrid();
	}

	public PagedDragDropGrid(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.currentPage = 0;
		this.pendingPageScroll = false;
		
		readAttributes(attrs);
		initView();
		initGrid();
	}
	
	public PagedDragDropGrid(final Context context, final AttributeSet attrs, final int defStyle, final PagedGridAdapter dataSource) {
		super(context, attrs, defStyle);
		this.currentPage = 0;
		this.pendingPageScroll = false;
		
		readAttributes(attrs);
		this.adapter = dataSource;
		initView();
		initGrid();
	}

	public PagedDragDropGrid(final Context context, final AttributeSet attrs, final PagedGridAdapter dataSource) {
		super(context, attrs);
		this.currentPage = 0;
		this.pendingPageScroll = false;
		
		readAttributes(attrs);
		this.adapter = dataSource;
		initView();
		initGrid();
	}
	
	public PagedDragDropGrid(final Context context, final PagedGridAdapter dataSource) {
		super(context);
		this.currentPage = 0;
		this.pendingPageScroll = false;
		
		this.adapter = dataSource;
		initView();
		initGrid();
	}
	
	private void initGrid() {
		this.dragDropGrid = new DragDropGrid(getContext());
		
		this.dragDropGrid.setBackgroundResource(backgroundResId);
		
		addView(this.dragDropGrid);
	}

	public List<CategoryDto.PlayerCategoryDto> getItems() {
		return dragDropGrid.getItems();
	}

	private void readAttributes(final AttributeSet attrs) {
		// Takes the resource id of android:background, or -1 when it is absent; attrs must not be
		// null.
		this.backgroundResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
	}

	public void initView() {
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		if (!isInEditMode())
			this.gestureDetector = new GestureDetector(getContext(), this);
	}

	public void setPageSelectedListener(final OnPageSelectedListener listener) {
		this.pageSelectedListener = listener;
	}
	
	public void setAdapter(final PagedGridAdapter adapter) {
		this.adapter = adapter;
		// The adapter is also kept here, for hasNextPage and for rewiring after rebuildGrid.
		dragDropGrid.setAdapter(adapter);
		dragDropGrid.setController(this);
	}
	
	public void setClickListener(final OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.dragDropGrid.setOnClickListener(clickListener);
	}
	
	public boolean handleLongClick(final View v) {
		return this.dragDropGrid.onLongClick(v);
	}
	
	public void rebuildGrid() {
		// Drops the current child and wires a new one to the stored adapter, this controller and
		// the stored click listener.
		removeAllViews();
		initGrid();
		
		dragDropGrid.setAdapter(adapter);
		dragDropGrid.setController(this);
		dragDropGrid.setOnClickListener(clickListener);

	}
	
	@Override
	public void setCurrentPage(final int pageNumber) {
		currentPage = pageNumber;
		
		// Example: width 720 and page 2 scroll to x = 1440.
		this.smoothScrollTo(this.getMeasuredWidth() * pageNumber, 0);
		// Called without a null check, so a listener must be set before any page change.
		this.pageSelectedListener.onPageSelected(this, this.currentPage);
	}

	@Override
	public void exitEditMode() {
		final int prevPage = currentPage - 1;
		// Moves back one page when one exists; enterEditMode below moves forward one page in the
		// same way.
		if (hasPreviousPage())
			setCurrentPage(prevPage);
	}

	@Override
	public void enterEditMode() {
		final int nextPage = currentPage + 1;
		if (hasNextPage())
			setCurrentPage(nextPage);
	}

	@Override
	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void scrollToNextPage() {
		// Neither this method nor scrollToPreviousPage changes page. This one lets this view and
		// its ancestors intercept touches again; the other stops them.
		this.requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public void scrollToPreviousPage() {
		this.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean hasNextPage() {
		// Example: on page 1 of 3, 2 < 3, so a next page exists; on page 2 it does not.
		return (currentPage + 1 < adapter.getPageCount());
	}

	@Override
	public boolean hasPreviousPage() {
		return (currentPage - 1 >= 0);
	}
	
	public void restorePage(final int page) {
		currentPage = page;
		// The scroll waits because the measured width, which sets the scroll offset, is only known
		// after layout.
		pendingPageScroll = true;
	}
	
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		
		if (pendingPageScroll) {
			pendingPageScroll = false;
			this.scrollToCurrentPage();
		}
	}
	
	private void scrollToCurrentPage() {
		this.setCurrentPage(currentPage);
	}
	
	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		// A velocity of -800 (finger moving left) goes forward a page and +800 goes back; anything
		// from -500 to 500 returns false.
		if (velocityX < -FLING_VELOCITY) {
			this.enterEditMode();
		} else if (velocityX > FLING_VELOCITY) {
			this.exitEditMode();
		} else {
			return false;
		}
		
		return true;
	}

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}
}
