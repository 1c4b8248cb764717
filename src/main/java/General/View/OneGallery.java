/*
 * Gallery with sound effects off whose fling moves by a single item: the drag direction becomes
 * one DPAD key press instead of a free scroll.
 */
package General.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class OneGallery extends Gallery {

	public OneGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
	}

	public OneGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSoundEffectsEnabled(false);
	}



	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A drag to the right gives DPAD_LEFT (previous item); any other drag, including equal x,
		// gives DPAD_RIGHT.
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	

}
