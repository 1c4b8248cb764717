/*
 * Each tab gets its own listener, with the index passed as both position and id and a null parent.
 */
package General.View;

import android.view.View;

/**
 * Hands a long click on a tab to TabsLayout as an item long click at the tab's index.
 */
class TabLongClickListener implements View.OnLongClickListener
{
	private final TabsLayout layout;
	private final View view;
	private final int index;

	TabLongClickListener(TabsLayout layout, View view, int index)
	{
		this.layout = layout;
		this.view = view;
		this.index = index;
	}

	@Override
	public boolean onLongClick(View v)
	{
		// Whatever TabsLayout returns becomes the long-click result, so true consumes the event.
		return layout.onItemLongClick(null, view, index, index);
	}
}
