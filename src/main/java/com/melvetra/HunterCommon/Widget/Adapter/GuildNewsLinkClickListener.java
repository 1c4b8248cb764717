/*
 * Opens a link from a single-message news view by passing it to Utility.openLink with
 * GuildNewsAdapter's shared static Context when the view is clicked.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

import com.melvetra.HunterCommon.util.Utility;

class GuildNewsLinkClickListener implements View.OnClickListener {
	
	private final String link; 
	final GuildNewsAdapter adapter;
	
	GuildNewsLinkClickListener(GuildNewsAdapter adapterParam, String param) {
		this.adapter = adapterParam;
		this.link = param;
	}
	
	@Override
	public void onClick(View v) {
		Utility.openLink(GuildNewsAdapter.context, link);
	}
}
