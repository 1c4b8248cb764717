/*
 * A Runnable that applies a stored visibility constant to the owner adapter's overlay container;
 * setContainerVisibility posts it to the UI thread.
 */
package com.talvevia.talvevia.frame.topinfo;

class SetVisibilityTask implements Runnable
{
	final TopInfoAdapter owner;
	private final int visibility;
	
	SetVisibilityTask(TopInfoAdapter o, int v)
	{
		owner = o;
		visibility = v;
	}
	
	@Override
	public void run() {
		owner.container2.setVisibility(visibility);
	}		
}
