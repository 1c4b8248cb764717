/*
 * Checks the count typed into the fragment's number input when the dialog is confirmed: zero shows
 * a not-zero message, a count up to maxCount sends request 0 of type 4 with the trimmed text and
 * closes the dialog, and a larger count shows a limit message.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.DialogInterface;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

class ExchangeNumberConfirmListener implements DialogInterface.OnClickListener {
    final ExchangeDetailFragment fragment;

    ExchangeNumberConfirmListener(ExchangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String input = fragment.numberInput.getText().toString();
        // Blank input becomes "0" and so lands in the not-zero branch; for example "  " shows
        // not_zero and the dialog stays open.
        if (input.trim().length() == 0) {
            input = "0";
        }
        if ((input != null) && (Integer.parseInt(input.trim()) == 0)) {
            ((TextView)fragment.inputLayout.findViewById(R.id.info)).setText(R.string.not_zero);
        } else if ((input != null) && (Integer.parseInt(input.trim()) <= fragment.maxCount)){
            fragment.sendRequest(0, 4, input.trim());
            dialog.cancel();
        } else if ((input != null) && (Integer.parseInt(input.trim()) > fragment.maxCount)) {
            ((TextView)fragment.inputLayout.findViewById(R.id.info)).setText(R.string.exchang_num_exceeds_limit);
        }
    }
}
