/*
 * Opens the profile of the person who sent a friend request when that row's avatar is clicked,
 * using the jump intent supplied by the AppBasic application.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class RequestIconClickListener implements View.OnClickListener{

    private final int position;
    final RequestMessageAdapter adapter;
    
    RequestIconClickListener(RequestMessageAdapter adapterParam, int positionParam) { 
        this.adapter = adapterParam;
        this.position = positionParam;
    }

    @Override
    public void onClick(View v) {
        Intent i = ((AppBasic) adapter.context.getApplicationContext())
                .getJumpIntent(8);
        // The position captured at bind time is looked up in adapter.items at click time, so it
        // must still index the same request.
        i.putExtra("_id", adapter.items.get(position).senderId);
        i.putExtra("my_info", "friends_info");
        adapter.context.startActivity(i);
    }

}
