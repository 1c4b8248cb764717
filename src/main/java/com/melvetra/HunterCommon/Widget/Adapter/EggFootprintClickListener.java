/*
 * Opens the friend-footprint screen for the user at a fixed list position. It reads id, name and
 * avatar from the adapter's items6 list at click time, so if the list changes after binding it
 * uses whatever entry is then at that index. Both the intent and the start use
 * EggCricleListAdapter's static appContext.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.FriendsFootPrintActivity;

class EggFootprintClickListener implements View.OnClickListener {
    final EggCricleListAdapter adapter;
    private final int position;

    EggFootprintClickListener(EggCricleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(EggCricleListAdapter.appContext, FriendsFootPrintActivity.class);

        intent.putExtra("_id", adapter.items6.get(position).userId);
        intent.putExtra("_name", adapter.items6.get(position).userName);
        intent.putExtra("_avater", adapter.items6.get(position).avatar);

        EggCricleListAdapter.appContext.startActivity(intent);
    }
}
