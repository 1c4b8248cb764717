/*
 * On click, restores the activity's default view: the request content is shown again, the header
 * and footer are rebuilt, and the search field is cleared.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;

import cn.talvevia.talvevia.R;

class ResetClickListener implements View.OnClickListener {

	final ExchangeItemWithTitle activity;

	ResetClickListener(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.request_content).setVisibility(View.VISIBLE);
		activity.initHeader();
		activity.initFooter();
		activity.searchText.setText("");
	}
}
