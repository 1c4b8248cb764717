/*
 * Confirms the exchange quantity typed into the activity's numInput. A blank or zero entry keeps
 * the dialog open and shows a warning in the info view. A value up to activity.count sends request
 * 0/4 with the trimmed text and closes the dialog. A larger value shows the limit message.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

class ExchangeNumberConfirmListener implements DialogInterface.OnClickListener {

	final TreasureInfoActivity activity;

	ExchangeNumberConfirmListener(TreasureInfoActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {
		String numT = activity.numInput.getText().toString();
		// Blank input is treated as 0, so it reaches the not-zero warning instead of being parsed
		// as empty text.
		if (numT.trim().length() == 0) {
			numT = "0";
		}
		if (numT != null && Integer.parseInt(numT.trim()) == 0) {
			TextView info = (TextView) activity.inputLayout
					.findViewById(R.id.info);
			info.setText(R.string.not_zero);
		} else if (numT != null && Integer.parseInt(numT.trim()) <= activity.count) {
			activity.putNewRequest(0, 4,
					numT.trim());
			// The dialog closes only on this path; both warning paths leave it open so the number
			// can be corrected.
			dialog.cancel();
		} else if (numT != null && Integer.parseInt(numT.trim()) > activity.count) {
			TextView info = (TextView) activity.inputLayout
					.findViewById(R.id.info);
			info.setText(R.string.exchang_num_exceeds_limit);
		}

    }

}
