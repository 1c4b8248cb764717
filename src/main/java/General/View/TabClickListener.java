/*
 * Each tab gets its own listener holding the tab view and its index. The index is passed as both
 * position and id, with a null parent.
 */
package General.View;

import android.view.View;

/**
 * Hands a click on a tab to TabsLayout as an item click at the tab's index.
 */
class TabClickListener implements View.OnClickListener
{
	private final TabsLayout layout;
	private final View view;
	private final int index;

	TabClickListener(TabsLayout layout, View view, int index)
	{
		this.layout = layout;
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		layout.onItemClick(null, view, index, index);
	}
}
