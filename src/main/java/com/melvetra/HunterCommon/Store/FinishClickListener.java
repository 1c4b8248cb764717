/*
 * Click handler that finishes the image pager activity it was constructed with.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
    final ImagePagerActivity activity;
    
    FinishClickListener(ImagePagerActivity act) {
        activity=act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        
    }
}
