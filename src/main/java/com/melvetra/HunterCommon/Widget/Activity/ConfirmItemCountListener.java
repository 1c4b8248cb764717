/*
 * Reads a count from the item-number screen's input field and checks it against that screen's
 * maxNum. If the count is within range, it returns the count as the activity result and closes the
 * screen. Otherwise it shows an over-limit message in the info view and keeps the screen open.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.math.BigInteger;

import com.melvetra.HunterCommon.R;

class ConfirmItemCountListener implements View.OnClickListener {
    final InputItemNum itemNum;

    ConfirmItemCountListener(InputItemNum itemNum) {
        this.itemNum = itemNum;
    }

    public void onClick(View v) {
        String num = itemNum.inputView.getText().toString();
        // Confirming a blank field returns 0 instead of failing to parse.
        if (num.trim().length() == 0) {
            num = "0";
        }
        if (num != null) {
            // The trimmed text is parsed, so " 5" gives 5; a value too long for an int counts as
            // over maxNum.
            BigInteger value = new BigInteger(num.trim());
            // A value fits in a signed int only when its bitLength is under 32. For example "5"
            // has bitLength 3 and gives 5, while "99999999999" has bitLength 37 and is clamped to
            // Integer.MAX_VALUE.
            int numb = value.bitLength() < 32 ? value.intValue() : Integer.MAX_VALUE;
            if (numb <= itemNum.maxNum) {
                // Set the numbers here.
                Intent data = new Intent();
                // The "_num" extra is an int here, but ConfirmMobileListener stores a String under
                // the same key, so the caller must read it with the matching type.
                data.putExtra("_num", numb);

                itemNum.setResult(Activity.RESULT_OK, data);
                itemNum.finish();
            } else {
                itemNum.infoView.setText(R.string.over_item_count_info);
                itemNum.infoView.setTextColor(itemNum.getResources().getColor(R.color.list_item_num));
            }
        }
    }
}
