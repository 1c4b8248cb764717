/*
 * Stateless static helpers; CameraManager.open calls getBestPreviewSize to choose the size it then
 * sets on the camera.
 */
package com.melvetra.HunterCommon.QR;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera helpers for the preview screens.
 */
public class CameraUtils {

	/**
	 * The supported preview size whose shape is closest to the screen's, the larger one on a tie.
	 * Preview sizes are landscape; portrait set swaps the screen's sides before comparing. With no
	 * list of sizes, the current preview size.
	 */
	public static Point getBestPreviewSize(Camera.Parameters parameters, Point screen, boolean portrait) {
		int screenWidth = portrait ? screen.y : screen.x;
		int screenHeight = portrait ? screen.x : screen.y;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty()) {
			Camera.Size size = parameters.getPreviewSize();
			return new Point(size.width, size.height);
		}
		// Ratios are the long side over the short side, so orientation drops out, and Math.max(1,
		// ...) keeps a zero side from dividing by zero; e.g. 1920x1080 gives 1.777.
		double screenRatio = (double) Math.max(screenWidth, screenHeight) / Math.max(1, Math.min(screenWidth, screenHeight));
		Camera.Size best = null;
		double bestDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
			double diff = Math.abs(ratio - screenRatio);
			// Differences within 1e-6 count as tied and the larger area wins; e.g. for a 16:9
			// screen, 1280x720 and 1920x1080 both differ by 0, so 1920x1080 is kept.
			if (best == null || diff < bestDiff - 1e-6
					|| (Math.abs(diff - bestDiff) <= 1e-6 && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return new Point(best.width, best.height);
	}
}
