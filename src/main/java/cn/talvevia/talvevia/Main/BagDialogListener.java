/*
 * Dialog button handler that switches to the bag. It selects the bag tab in the left panel, shows
 * content page 1, calls h() on the sliding menu and then cancels the dialog.
 */
package cn.talvevia.talvevia.Main;

import android.content.DialogInterface;

import cn.talvevia.talvevia.R;

class BagDialogListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;
	
	BagDialogListener(MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		mainActivity.leftPanel.selectTab(R.id.layout_leftframe_bag);
		mainActivity.contentPanel.pager.setCurrentItem(1);
		mainActivity.getSlidingMenu().h();
		dialog.cancel();
	}
}
