/*
 * A Runnable that adds one view to the owner adapter's overlay container; addCellView posts it to
 * the UI thread.
 */
package com.talvevia.talvevia.frame.topinfo;

import android.view.View;

class AddViewTask implements Runnable
{
	final TopInfoAdapter owner;
	private final View view;
	
	AddViewTask(TopInfoAdapter o, View v)
	{
		owner = o;
		view = v;
	}
	
	@Override
	public void run() {
		owner.container2.addView(view);
	}
	
}
