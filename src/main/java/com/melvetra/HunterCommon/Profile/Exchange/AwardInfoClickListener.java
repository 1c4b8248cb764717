/*
 * Opens the award info screen when a view is tapped and hands it the item spec id of one item
 * condition under "_id". The detail activity both supplies the context and starts the new screen.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Treasure.AwardInfoActivity;

import th.ellazo.service2.dto.ConditionsDto;

class AwardInfoClickListener implements View.OnClickListener {
    private final ConditionsDto.ItemConditionDto itemCondition;
    final ExchangeDetailActivity activity;
    AwardInfoClickListener(ExchangeDetailActivity activity, ConditionsDto.ItemConditionDto itemCondition) {
        this.activity = activity;
        this.itemCondition = itemCondition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AwardInfoActivity.class);
        // The id comes from the condition's item spec, not from the condition itself.
        intent.putExtra("_id", itemCondition.itemSpec.id);
        activity.startActivity(intent);
    }

}
