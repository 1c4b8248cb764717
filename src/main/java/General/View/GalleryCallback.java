/*
 * The two key methods differ only in whether the follower always shows the step. setProgressValue
 * carries a plain int position.
 */
package General.View;

/**
 * Follows an AutoGallery: a new position, a fling or an auto-scroll step given as a d-pad key
 * code. SeekBarView implements it to mirror the gallery.
 */
public interface GalleryCallback
{
	void setProgressValue(int value);

	/** A fling, shown only when the follower shows moves. */
	void onKeyDispatch(int keyCode);

	/** An automatic step, always shown. */
	void onKeyDispatchAlways(int keyCode);
}
