/*
 * Drives a step-by-step rotation on a RotationAnimImageView through handler messages: 1 starts
 * forward at 0, 2 repeats forward steps, 6 starts backward at getMaxProgress(), and 3 repeats
 * backward steps. Each step passes the matrix and the progress to applyRotation, on the x axis
 * when horizontal and on the y axis otherwise. It then re-posts itself through the view's
 * animHandler until the bound is passed, and finally sets animFinished.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

class RotationAnimHandler extends Handler {
	final RotationAnimImageView imageView;

	RotationAnimHandler(RotationAnimImageView imageView) {
		this.imageView = imageView;
	}

	private Matrix matrix = new Matrix();
	private float progress = 0;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Copied on every message, so each step starts from the view's current image matrix rather
		// than from one kept here.
		this.matrix.set(this.imageView.getImageMatrix());
		float px;
		float py;
		switch (msg.what) {
		case 1: // rotate forward from the start
			this.progress = 0;
			px = this.imageView.horizontal ? this.progress : 0;
			py = this.imageView.horizontal ? 0 : this.progress;
			this.imageView.applyRotation(this.matrix, px, py);
			this.imageView.animHandler.sendEmptyMessage(2);
			break;
		case 2: // one step forward
			px = this.imageView.horizontal ? this.progress : 0;
			py = this.imageView.horizontal ? 0 : this.progress;
			this.imageView.applyRotation(this.matrix, px, py);
			if (this.progress < this.imageView.getMaxProgress()) {
				this.imageView.animHandler.sendEmptyMessage(2);
			} else {
				this.imageView.animFinished = true;
			}
			// Progress moves by 2 after the check. With max 4, the steps apply 0 (message 1), 0, 2
			// and 4, then stop with progress at 6. With max 3, the last value applied is 4.
			this.progress++;
			this.progress++;
			break;
		case 6: // rotate back from the end
			this.progress = this.imageView.getMaxProgress();
			px = this.imageView.horizontal ? this.progress : 0;
			py = this.imageView.horizontal ? 0 : this.progress;
			this.imageView.applyRotation(this.matrix, px, py);
			this.imageView.animHandler.sendEmptyMessage(3);
			break;
		case 3: // one step back
			px = this.imageView.horizontal ? this.progress : 0;
			py = this.imageView.horizontal ? 0 : this.progress;
			this.imageView.applyRotation(this.matrix, px, py);
			if (this.progress > 0) {
				this.imageView.animHandler.sendEmptyMessage(3);
			} else {
				this.imageView.animFinished = true;
				// Only the backward run reports completion, and only when it was not cancelled.
				if (!this.imageView.cancelled && this.imageView.animListener != null) {
					this.imageView.animListener.onAnimEnd();
				}
			}
			this.progress--;
			this.progress--;
			break;
		default:
			break;
		}
	}

}
