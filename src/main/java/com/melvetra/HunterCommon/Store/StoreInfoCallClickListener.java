/*
 * Asks for confirmation before calling the store's phone number, in a two-button dialog whose
 * confirm listener is a DialCallClickListener bound to this listener.
 */
package com.melvetra.HunterCommon.Store;

import android.content.res.Resources;
import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class StoreInfoCallClickListener implements android.view.View.OnClickListener {
	
	final StoreInfoActivity activity;
	private final Resources resources;

	StoreInfoCallClickListener(StoreInfoActivity activity, Resources resources) {
		super();
		this.activity = activity;
		this.resources = resources;
	}

	@Override
	public void onClick(View v) {
		// Length is tested before trimming, so a four-space number passes here but is empty after
		// trim and shows nothing.
		if (activity.store.tel != null && activity.store.tel.length() > 3) {
			String tel_number = activity.store.tel.trim();
			if (tel_number.length() > 0) {
				// The %s marker is replaced literally with the trimmed number; the second button
				// gets no listener.
				DialogHelper.showResIdTwoButtons(
						activity,
						R.string.server_request_title,
						resources
								.getString(R.string.call_number_query_with_arg)
								.replace("%s", tel_number),
						new DialCallClickListener(this), null);
			}
		}

	}
}
