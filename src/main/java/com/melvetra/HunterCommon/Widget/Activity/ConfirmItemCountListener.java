package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.R;

class ConfirmItemCountListener implements View.OnClickListener {
    final InputItemNum itemNum;

    ConfirmItemCountListener(InputItemNum itemNum) {
        this.itemNum = itemNum;
    }

    public void onClick(View v) {
        String num = itemNum.inputView.getText().toString();
        // A blank field counts as zero, so confirming without typing returns 0.
        if (num.trim().length() == 0) {
            num = "0";
        }
        if (num != null) {
            // parseInt gets the untrimmed text, so a value such as " 5" throws
            // NumberFormatException here.
            int numb = Integer.parseInt(num);
            // Values up to and including maxNum are returned as an int under "_num".
            if (numb <= itemNum.maxNum) {
                // Set the numbers here.
                Intent data = new Intent();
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
