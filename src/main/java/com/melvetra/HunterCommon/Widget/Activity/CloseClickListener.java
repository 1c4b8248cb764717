/*
 * Closes the link detail screen by finishing its activity when the view this listener is attached
 * to is clicked.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LinkDetailActivity activity;

    CloseClickListener(LinkDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
