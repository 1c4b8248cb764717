/*
 * View click handler that opens a store screen: it asks the application for jump intent 2, adds
 * the store's id as the "_id" extra and starts that intent from the task activity.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

import th.ellazo.service2.dto.StoreDto;

class OpenStoreClickListener implements View.OnClickListener {
    final TaskInfoActivity activity;
    private final StoreDto dto;

    OpenStoreClickListener(TaskInfoActivity activity, StoreDto dto) {
        this.activity = activity;
        this.dto = dto;
    }
    
    public void onClick(View v) {
        Intent intent = AppBasic.getInstance().getJumpIntent(2);
        intent.putExtra("_id", dto.id);
        activity.startActivity(intent);
    }
}
