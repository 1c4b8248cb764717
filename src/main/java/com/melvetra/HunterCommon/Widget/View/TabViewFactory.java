/*
 * Supplies the view shown as the tab at a given position.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.View;

public interface TabViewFactory {
	View getView(int position);
}
