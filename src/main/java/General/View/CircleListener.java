/*
 * Implementers supply all three; CircleView measures the bottom against the view that
 * getContentView returns.
 */
package General.View;

import android.view.View;

/**
 * Told by CircleView when a pull is released and when an upward drag reaches the bottom of the
 * content view that it hands back.
 */
public interface CircleListener
{
	View getContentView();

	void onScrollBottom();

	void onPullRelease();
}
