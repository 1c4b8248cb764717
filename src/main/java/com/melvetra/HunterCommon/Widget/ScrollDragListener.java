/*
 * Only y is passed, so horizontal movement is not reported.
 */
package com.melvetra.HunterCommon.Widget;

/**
 * Told of a drag on a list: where it starts, each move and where it is released, as raw y values.
 */
public interface ScrollDragListener {
	void onDragStart(float y);

	void onDragMove(float y);

	void onDragEnd(float y);
}
