/*
 * Watches the item-count field as the user types. It shows the over-limit message when the entered
 * number would exceed maxNum, and the normal input hint otherwise.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigInteger;

import com.melvetra.HunterCommon.R;

class ItemCountWatcher implements TextWatcher {
    final InputItemNum itemNum;

    ItemCountWatcher(InputItemNum itemNum) {
        this.itemNum = itemNum;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String firstZeroChar = null;
        // firstZeroChar stays null for blank text, which is safe only because the length test
        // below fails first in that case.
        if(text.trim().toString().length() >=1){
            firstZeroChar = String.valueOf(text.trim().toString().charAt(0));
        }
        // There are two ways to be over the limit. If maxNum is 99, "100" is too long (3 digits
        // against 2). The length test is skipped when the text starts with "0", so "0100" falls
        // through to the numeric compare, where 100 > 99 also flags it.
        if ((text.trim().length() > String.valueOf(itemNum.maxNum).length() &&!firstZeroChar.equals("0"))
                || (( text.trim().length() > 0 && new BigInteger(text.trim()).compareTo(BigInteger.valueOf(itemNum.maxNum)) > 0))) {
            itemNum.infoView.setText(R.string.over_item_count_info);
            itemNum.infoView.setTextColor(itemNum.getResources().getColor(R.color.list_item_num));
        } else {
            // Only the text is reset here. Any color set by the over-limit branch stays on the
            // info view.
            itemNum.infoView.setText(R.string.input_item_num_info);
        }
    }
}
