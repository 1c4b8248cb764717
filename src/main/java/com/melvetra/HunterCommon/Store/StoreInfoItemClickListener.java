/*
 * Opens the link behind a tapped slide on the store info screen. Links that WebViewEnhancedClient
 * parses as in-app calls are handled there, and any other link opens in LinkDetailActivity.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class StoreInfoItemClickListener implements AdapterView.OnItemClickListener {
	final StoreInfoActivity activity;

	StoreInfoItemClickListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A slide with a null link entry ignores the tap.
		if (activity.slideLinks.get(position) != null) {
			HashMap<String, String> params = WebViewEnhancedClient
					.getInnerParams(activity.slideLinks.get(position));
			if (params != null) {
				WebViewEnhancedClient.handleInnerCall(activity, params,
						activity.slideLinks.get(position));
			} else {
				// The link is passed under the "URL" extra, the same key StoreInfoWebViewClient
				// uses, so LinkDetailActivity receives it the same way from both places.
				Intent intent = new Intent();
				intent.setClass(activity, LinkDetailActivity.class);
				intent.putExtra("URL", activity.slideLinks.get(position));
				activity.startActivity(intent);
			}
		}
	}
}
