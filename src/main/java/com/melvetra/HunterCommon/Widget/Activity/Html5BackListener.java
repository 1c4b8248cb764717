/*
 * Click handler that finishes the Html5VideoActivity it was built with, whichever view was
 * clicked.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;

class Html5BackListener implements View.OnClickListener {
    final Html5VideoActivity activity;

    Html5BackListener(Html5VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
