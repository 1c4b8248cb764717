/*
 * Keeps the receive button in step with the comment field: on each text change it enables the
 * button, then disables it and greys it out again if the comment is empty.
 */
package com.melvetra.HunterCommon.Task;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvetra.HunterCommon.R;

/**
 * 兑换评论监视器
 */
class ExchangeTextWatcher implements TextWatcher {
    final TaskInfoActivity activity;
    private CharSequence lastText;

    ExchangeTextWatcher(TaskInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the comment field's current text rather than s; for example, deleting the last
     * character leaves length 0, so the button ends up greyed and unclickable.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.receiveButton.setClickable(true);
        this.activity.receiveButton
                .setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
        // Padding is set again after each background change, since a new background drawable can
        // replace the view's padding.
        this.activity.receiveButton.setPadding(25, 0, 25, 0);
        if (this.activity.commentInput.getText().length() == 0) {
            this.activity.receiveButton
                    .setBackgroundResource(R.drawable.btn_item_exchange_action_selector_disable);
            this.activity.receiveButton.setClickable(false);
            this.activity.receiveButton.setPadding(25, 0, 25, 0);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void afterTextChanged(Editable s) {

    }
}
