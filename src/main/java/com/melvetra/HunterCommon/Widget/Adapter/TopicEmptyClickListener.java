/*
 * A click listener whose onClick does nothing, so a view it is attached to takes taps without any
 * action.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

class TopicEmptyClickListener implements View.OnClickListener {
    final TopicListAdapter adapter;

    TopicEmptyClickListener(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
