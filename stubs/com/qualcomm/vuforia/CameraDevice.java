// Stand-in for the Vuforia AR engine: the camera (the stand-in has no camera image, and no flash).
package com.qualcomm.vuforia;

public class CameraDevice {
	public static final class CAMERA_DIRECTION {
		public static final int CAMERA_DIRECTION_DEFAULT = 0;
	}

	public static final class FOCUS_MODE {
		public static final int FOCUS_MODE_TRIGGERAUTO = 1;
		public static final int FOCUS_MODE_CONTINUOUSAUTO = 2;
	}

	private static final CameraDevice INSTANCE = new CameraDevice();

	public static CameraDevice getInstance() {
		return INSTANCE;
	}

	/**
	 * Always succeeds, like the other calls here; the real camera calls can fail.
	 */
	public boolean init(int direction) {
		return true;
	}

	public boolean deinit() {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public boolean setFocusMode(int mode) {
		return true;
	}

	/** There is no flash to turn on. */
	public boolean setFlashTorchMode(boolean on) {
		return false;
	}
}
