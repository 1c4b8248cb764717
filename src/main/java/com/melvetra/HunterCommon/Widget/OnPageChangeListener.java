/*
 * Four callbacks with no default bodies, so every listener must implement all of them.
 */
package com.melvetra.HunterCommon.Widget;

/**
 * Told by a paged view (the scratch card) of a new screen, of reaching the last one and of a
 * finger going down and up on a screen.
 */
public interface OnPageChangeListener {
	void onScreenChanged(int newScreen);

	void onReachLastScreen();

	void onTouchDown(int screen);

	void onTouchUp(int screen);
}
