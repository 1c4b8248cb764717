/*
 * Handles the ignore button of a friend-request row by starting a left-sliding animation on the
 * row view and reporting the row to the hosting ServerRequestActivity.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

class IgnoreClickListener implements View.OnClickListener{

    private final View view;
    private final int  position;
    final RequestMessageAdapter adapter;

    IgnoreClickListener(RequestMessageAdapter adapterParam, View viewParam, int positionParam) {
        this.adapter = adapterParam;
        this.view = viewParam;
        this.position = positionParam;
    }
    
    @Override
    public void onClick(View v) {
        // The adapter's Context must be a ServerRequestActivity or the cast throws. The call
        // differs from PassClickListener only in its second argument, 1 instead of 0.
        view.setAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.move_left));
        ((ServerRequestActivity) adapter.context).putNewRequest(0, 1, Integer.valueOf(position));
    }

}
