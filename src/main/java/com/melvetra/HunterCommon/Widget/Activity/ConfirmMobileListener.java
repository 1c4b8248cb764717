/*
 * Accepts the text in the input field as a mobile number when its trimmed length is exactly 11
 * characters, returning it as a String result and closing the screen. Any other length shows a
 * wrong-length message instead.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.R;

class ConfirmMobileListener implements View.OnClickListener {
    final InputItemNum itemNum;

    ConfirmMobileListener(InputItemNum itemNum) {
        this.itemNum = itemNum;
    }

    public void onClick(View v) {
        String num = itemNum.inputView.getText().toString();
        // Only the length is checked, not the characters. The returned text is the untrimmed field
        // content, so surrounding spaces are kept as long as the trimmed length is 11.
        if(num != null && num.trim().length() == 11) {
            // Set the numbers here.
            Intent data = new Intent();
            data.putExtra("_num", num);
            
            itemNum.setResult(Activity.RESULT_OK, data);
            
            itemNum.finish();
        } else {
            itemNum.infoView.setText(R.string.regist_mobile_wrong_length);
            itemNum.infoView.setTextColor(itemNum.getResources().getColor(R.color.list_item_num));
        }
    }
}
