package com.talvevia.talvevia.frame.activity;

import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;

import General.util.KeyboardUtil;

/**
 * This frame leaves the waiting dialog and refresh requests as no-ops.
 */
public class BagMainFrameActivity extends BagMainActivity 
{
	
 
	@Override
	public void showWaitingDialog()
	{
		//ignore
	}
	
	@Override
	public void hideWaitingDialog()
	{
		//ignore
	}

 
	
	/**
	 * Called when the main screen pages away from the bag: the soft keyboard of its search field
	 * is hidden.
	 */
	public void onTabHidden()
	{
		KeyboardUtil.hideInput(this, getWindow().getDecorView());
	}
	
	@Override
	public void requestRefreshUI() 
	{
		//ingore
	}

}
