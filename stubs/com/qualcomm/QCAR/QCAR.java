// Stand-in for the QCAR (Vuforia) AR engine: its life-cycle calls only; it has no camera and no renderer.
package com.qualcomm.QCAR;

import android.app.Activity;

public class QCAR {
	private static boolean initialized;

	/**
	 * Ignores both arguments; the real engine takes the activity and the GL flags here before
	 * init.
	 */
	public static void setInitParameters(Activity activity, int flags) {
	}

	/** Initialises in one step: 100 means done. */
	public static int init() {
		initialized = true;
		return 100;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void deinit() {
		initialized = false;
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	/** The stand-in draws nothing, so the surface needs no alpha. */
	public static boolean requiresAlpha() {
		return false;
	}

	public static void onSurfaceCreated() {
	}

	public static void onSurfaceChanged(int width, int height) {
	}
}
