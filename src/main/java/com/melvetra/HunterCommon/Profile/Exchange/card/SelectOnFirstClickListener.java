/*
 * On the first click on the fragment's number input, tags it and selects all of its text; later
 * clicks do nothing.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.view.View;

class SelectOnFirstClickListener implements View.OnClickListener {
    final ExchangeDetailFragment fragment;

    SelectOnFirstClickListener(ExchangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A missing tag concatenates to the string "null", which marks the first click.
        if (("" + fragment.numberInput.getTag()).equals("null")) {
            // Select for first time
            fragment.numberInput.setTag("done");
            fragment.numberInput.setSelection(1);
            fragment.numberInput.selectAll();
        }
    }
}
