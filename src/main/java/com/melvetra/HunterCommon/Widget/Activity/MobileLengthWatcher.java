/*
 * Watches the mobile-number field while typing and flags input whose trimmed length goes past 11
 * characters.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvetra.HunterCommon.R;

class MobileLengthWatcher implements TextWatcher {
    final InputItemNum itemNum;

    MobileLengthWatcher(InputItemNum itemNum) {
        this.itemNum = itemNum;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Shorter input is not flagged because the user may still be typing. The exact-length rule
        // is applied on confirm by ConfirmMobileListener.
        if(text != null && text.trim().length() > 11) {
            itemNum.infoView.setText(R.string.regist_mobile_wrong_length);
            itemNum.infoView.setTextColor(itemNum.getResources().getColor(R.color.list_item_num));
        } else {
            // The info text is restored but its color is not, so a color set earlier persists.
            itemNum.infoView.setText(itemNum.info);
        }
    }
}
