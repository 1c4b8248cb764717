/*
 * Opens the sender's profile for a row in MessageListAdapter when clicked, using AppBasic's jump
 * intent together with the sender id and the "friends_info" marker.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class SenderInfoClickListener implements View.OnClickListener {

    private final int position;
    final MessageListAdapter adapter;

    SenderInfoClickListener(MessageListAdapter adapterParam, int positionParam) {
        this.adapter = adapterParam;
        this.position = positionParam;
    }

    @Override
    public void onClick(View v) {
        Intent i = ((AppBasic) adapter.context.getApplicationContext())
                .getJumpIntent(8);
        // The position captured at bind time is read from adapter.items at click time, so it must
        // still index the same message.
        i.putExtra("_id", adapter.items.get(position).senderId);
        i.putExtra("my_info", "friends_info");
        adapter.context.startActivity(i);
    }
}
