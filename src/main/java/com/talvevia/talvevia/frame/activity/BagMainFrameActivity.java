package com.talvevia.talvevia.frame.activity;

import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;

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

 
	
	@Override
	public void requestRefreshUI() 
	{
		//ingore
	}

}
