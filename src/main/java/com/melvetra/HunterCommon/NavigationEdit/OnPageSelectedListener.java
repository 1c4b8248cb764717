/*
 * Callback that receives the PagedDragDropGrid and an int when a page is selected.
 */
package com.melvetra.HunterCommon.NavigationEdit;

public interface OnPageSelectedListener {
    void onPageSelected(PagedDragDropGrid view, int initial);
}
