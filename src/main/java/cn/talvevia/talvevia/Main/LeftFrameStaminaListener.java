/*
 * Add-stamina click handler. It switches to the bag tab first, then broadcasts action
 * "selectBagType" with "_sub_id" set to 3 once the bag page is showing.
 */
package cn.talvevia.talvevia.Main;

import android.content.Intent;
import android.view.View;

import cn.talvevia.talvevia.R;

class
LeftFrameStaminaListener implements View.OnClickListener {

final LeftFrame leftFrame;
	
LeftFrameStaminaListener(LeftFrame frame)
{
	leftFrame = frame;
}


	@Override
	public void onClick(View v) {
		leftFrame.selectTab(R.id.layout_leftframe_bag);
		Intent i = new Intent();
		i.putExtra("_sub_id", 3);
		i.setAction("selectBagType");
		leftFrame.mainActivity.sendBroadcast(i);
		
	}
}
