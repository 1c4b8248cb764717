/*
 * Observer that keeps HorizontalListView in step with its adapter. A content change marks the data
 * dirty and clears the selection. Invalidation resets the list. Both then redraw and relayout.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView owner;

    HorizontalListDataObserver(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        // Written under the owner's lock, the same monitor used when nextX is updated during
        // scrolling.
        synchronized (owner) {
            owner.dataChanged = true;
        }
        owner.selectedPosition = -1;
        owner.invalidate();
        owner.requestLayout();
    }

    @Override
    public void onInvalidated() {
        owner.reset();
        owner.invalidate();
        owner.requestLayout();
    }
}
