/*
 * Click handler with an empty onClick, so a click on the view it is set on is handled with no
 * effect.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
    final ImagePagerActivity activity;
    
    EmptyClickListener(ImagePagerActivity act) {
        activity=act;
    }

    @Override
    public void onClick(View v) {
    }
    
}
