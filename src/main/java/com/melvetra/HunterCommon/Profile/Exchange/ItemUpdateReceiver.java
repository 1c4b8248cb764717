/*
 * Receives item update broadcasts for ExchangeItemActivity. It copies the sent count into the
 * first loaded item whose id matches, then calls refreshManually(false) to redraw the list.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import General.util.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvetra.HunterCommon.Widget.DataList;

import th.ellazo.service2.dto.ItemDto;

class ItemUpdateReceiver extends BroadcastReceiver {
    final ExchangeItemActivity activity;

    ItemUpdateReceiver(ExchangeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Accepts only the package name plus the update suffix, the same action that
        // broadcastItemUpdate builds.
        if (intent.getAction().equals(activity.mContext.getPackageName() + ExchangeItemActivity.DATA_UPDATE_ACTION)) {

            Bundle bundle = intent.getExtras();
            String id = bundle.getString(ExchangeItemActivity.KEY_ID);
            int num = bundle.getInt(ExchangeItemActivity.KEY_NUM);
            LogUtils.debugLog(ExchangeItemActivity.class, "mId:" + id
                    + " mNum:" + num);
            DataList<ItemDto> items = activity.getItems();
            int i = 0;
            // Stops at the first match; when no loaded item has the id, nothing changes and no
            // refresh runs.
            while (i < items.size()) {
                if (items.get(i).id.equals(id)) {
                    activity.getItems().get(i).count = num;
                    activity.refreshManually(false);
                    break;
                }
                i++;
            }
        }
    }

}
