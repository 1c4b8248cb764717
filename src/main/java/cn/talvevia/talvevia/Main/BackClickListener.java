/*
 * Finishes the ExchangeItemWithTitle passed to the constructor whenever the view it is attached to
 * is clicked, closing that screen.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ExchangeItemWithTitle activity;

	BackClickListener(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 返回键
		activity.finish();
	}

}
