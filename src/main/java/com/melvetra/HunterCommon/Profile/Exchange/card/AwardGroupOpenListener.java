/*
 * Click listener that opens AwardGroupActivity from the fragment's activity and passes the
 * condition's item spec id under the "_id" extra.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Treasure.AwardGroupActivity;

import th.ellazo.service2.dto.ConditionsDto;

class AwardGroupOpenListener implements View.OnClickListener {
    private final ConditionsDto.ItemConditionDto itemCondition;
    final ExchangeDetailFragment fragment;

    AwardGroupOpenListener(ExchangeDetailFragment fragment, ConditionsDto.ItemConditionDto itemCondition) {
        this.fragment = fragment;
        this.itemCondition = itemCondition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, AwardGroupActivity.class);
        // The id is read at click time, so itemSpec must be non-null by then or this line throws a
        // NullPointerException.
        intent.putExtra("_id", itemCondition.itemSpec.id);
        fragment.startActivity(intent);
    }
}
