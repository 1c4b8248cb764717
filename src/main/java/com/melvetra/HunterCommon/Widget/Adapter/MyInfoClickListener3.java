/*
 * Opens the current user's own info screen from a chat row. The intent comes from
 * AppBasic.getJumpIntent(8) with the user id of the chat item at the stored position, marked
 * "my_info".
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class MyInfoClickListener3 implements View.OnClickListener {
    final ChatRoomAdapter adapter;
    private final int position;

    MyInfoClickListener3(ChatRoomAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = ((AppBasic)adapter.context.getApplicationContext()).getJumpIntent(8);
        intent.putExtra("_id", adapter.getItem(position).getUserID());
        intent.putExtra("my_info", "my_info");
        adapter.context.startActivity(intent);
    }
}
