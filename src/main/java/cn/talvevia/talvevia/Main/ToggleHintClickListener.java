/*
 * On click, reads the search text and shows the cover image when that text is null, hiding it
 * otherwise, the same check the focus listener makes.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;

class ToggleHintClickListener implements View.OnClickListener {
	final ExchangeItemWithTitle activity;

	ToggleHintClickListener(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	// 控制提示框是否显示
	@Override
	public void onClick(View v) {
		String text = activity.searchText.getText().toString();
		if (text == null) {
			activity.coverImage.setVisibility(View.VISIBLE);
		} else {
			activity.coverImage.setVisibility(View.GONE);
		}
	}

}
