/*
 * Opens a profile screen for the user at a fixed position in items6. It uses the intent from
 * AppBasic.getJumpIntent(8) and marks it "friends_info". The application context behind appContext
 * must be an AppBasic, or the cast throws.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class EggProfileClickListener implements View.OnClickListener {
    final EggCricleListAdapter adapter;
    private final int position;

    EggProfileClickListener(EggCricleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = ((AppBasic)EggCricleListAdapter.appContext.getApplicationContext()).getJumpIntent(8);
        intent.putExtra("_id", adapter.items6.get(position).userId);
        intent.putExtra("my_info", "friends_info");
        EggCricleListAdapter.appContext.startActivity(intent);
    }
}
