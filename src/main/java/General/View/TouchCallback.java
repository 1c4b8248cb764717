/*
 * Three methods, one for each phase of a gesture: down, move and up.
 */
package General.View;

/**
 * Told by XListView of each touch on the list, with the raw y of the event.
 */
public interface TouchCallback
{
	void onTouchDown(float rawY);

	void onTouchMove(float rawY);

	void onTouchUp(float rawY);
}
