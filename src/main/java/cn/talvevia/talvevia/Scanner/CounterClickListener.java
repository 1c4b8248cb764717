/*
 * Click listener attached to the pager's "n/total" counter text, keeping a reference to the
 * TargetInfoFragmentList that owns it.
 */
package cn.talvevia.talvevia.Scanner;

import android.view.View;

class CounterClickListener implements View.OnClickListener {
	final TargetInfoFragmentList list;
	CounterClickListener(TargetInfoFragmentList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
	}
}
