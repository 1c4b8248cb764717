/*
 * Empties the search field of the ExchangeItemWithTitle it was built with whenever the attached
 * view is clicked.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final ExchangeItemWithTitle activity;

	ClearTextClickListener(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	// 清空搜索文本框
	@Override
	public void onClick(View v) {
		activity.searchText.setText("");
	}

}
