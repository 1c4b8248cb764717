/*
 * Forwards a long press on a grid item view to the adapter's PagedDragDropGrid, whose
 * handleLongClick result tells Android whether the press was consumed.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import android.view.View;

/**
 *   Gridview的长按事件
 *
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final NavigationGridAdapter adapter;

    ItemLongClickListener(NavigationGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.grid.handleLongClick(v);
    }

}
