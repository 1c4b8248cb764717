/*
 * Item-click handler for the exchange cost list on TreasureInfoActivity. The clicked position
 * indexes the item's exchangeConditions.costItems. The chosen entry's itemSpec decides whether
 * AwardInfoActivity opens and with which _type.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import th.ellazo.service2.dto.ConditionsDto;

class ExchangeCostItemClickListener implements AdapterView.OnItemClickListener {
    final TreasureInfoActivity activity;
    
    ExchangeCostItemClickListener(TreasureInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ConditionsDto.ItemConditionDto dto = this.activity.item.exchangeConditions.costItems.get(position);
        Intent intent = new Intent();
        intent.putExtra("_id", String.valueOf(dto.itemSpec.id));
        // Stamina and gold entries open nothing. The intent built above is simply dropped.
        if((dto.itemSpec.id.equals("stamina")) || (dto.itemSpec.id.equals("gold"))) {
           return;
        }
        // Coupon maps to 10, TaskTool to 8 and Treasure to 9. Any other itemType still opens
        // AwardInfoActivity, but with no _type extra.
        if(dto.itemSpec.itemType.equals("Coupon")) {
          intent.putExtra("_type", 10);
        }
        else if(dto.itemSpec.itemType.equals("TaskTool")) {
          intent.putExtra("_type", 8);
        }
        else if(dto.itemSpec.itemType.equals("Treasure")) {
          intent.putExtra("_type", 9);
        }

        intent.setClass(this.activity, AwardInfoActivity.class);
        this.activity.startActivity(intent);
    }
}
