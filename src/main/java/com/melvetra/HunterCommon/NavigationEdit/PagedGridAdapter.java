package com.melvetra.HunterCommon.NavigationEdit;

import android.view.View;

public interface PagedGridAdapter {

    /**
     * Values returned by getDragMode.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    /**
     * Returned by NavigationGridAdapter for both getMaxPageCount and getMaxItemsPerPage.
     */
    public static final int INVALID_INDEX = -1;

    int getPageCount();
    int getMaxPageCount();
    int getMaxItemsPerPage();
    int getItemCount(int currentPage);
    View getItemView(int currentPage, int position);
    /**
     * Returns the item as Object, so callers cast it to the concrete type.
     */
    Object getItemData(int currentPage, int position);
    /**
     * 每页内部移动
     * @param page
     * @param oldPos
     * @param newPos
     */
    void moveItem(int page, int oldPos, int newPos);

    /**
     * 移动到前一页
     * @param page
     * @param position
     */
    void moveToPreviousPage(int page, int position);

    /**
     * 移动到后一页
     * @param page
     * @param position
     */
    void moveToNextPage(int page, int position);

    /**
     * 去掉指定数据
     * @param page
     * @param position
     */
    void removeItem(int page, int position);

    /**
     * 页面输出
     */
    void logPages();

    /**
     * 获取拖动的模式
     *
     */
    public int getDragMode();

    /*
     * 获取是否支持拖动
     */
    boolean isDraggable();
    /**
     * NavigationGridAdapter returns the grid's category list here.
     */
    Object getAllItems();

}
