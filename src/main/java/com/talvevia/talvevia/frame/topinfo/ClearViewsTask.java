/*
 * A Runnable that empties the owner adapter's overlay container; removeAllCellViews posts it to
 * the UI thread.
 */
package com.talvevia.talvevia.frame.topinfo;

class ClearViewsTask implements Runnable
{
	final TopInfoAdapter owner;
	
	ClearViewsTask(TopInfoAdapter o)
	{
		owner = o;
	}
	
	@Override
	public void run() {
		owner.container2.removeAllViews();
	}		
}
