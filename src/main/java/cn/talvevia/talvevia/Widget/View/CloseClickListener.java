/*
 * Forwards a click on the fragment's close button to the HideCallback set with setScanType, if
 * any.
 */
package cn.talvevia.talvevia.Widget.View;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final ProgressStatusFragment fragment;

    CloseClickListener(ProgressStatusFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.scanType != null){
            fragment.scanType.onHide();
        }
    }
}
