/*
 * Selects all text in the item-number field on the first click, so typing replaces the prefilled
 * value. Later clicks leave the selection alone.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;

class SelectAllOnClickListener implements View.OnClickListener {
    final InputItemNum itemNum;
    
    SelectAllOnClickListener(InputItemNum itemNum) {
        this.itemNum = itemNum;
    }
    
    public void onClick(View v) {
        // Concatenating with "" turns a missing tag into the string "null". Setting the tag to
        // "done" therefore limits this branch to one run.
        String tag = "" + itemNum.inputView.getTag();
        if(tag.equals("null")) {
            itemNum.inputView.setTag("done");
            itemNum.inputView.setSelection(1);
            itemNum.inputView.selectAll();
        }
    }
}
