// Stand-in for the Vuforia AR engine: no camera and no renderer; it reports as recognised the target whose name a run or test sets (setRecognisedTarget), while the image tracker runs with a data set active.
package com.qualcomm.vuforia;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Vuforia {
	private static final List<UpdateCallbackInterface> callbacks = new ArrayList<UpdateCallbackInterface>();
	private static String recognisedTarget;

	/** Receives the engine's state on each update. */
	public interface UpdateCallbackInterface {
		void QCAR_onUpdate(State state);
	}

	/** Sets the target that the camera sees now (null: none) and reports the new state. */
	public static void setRecognisedTarget(String name) {
		recognisedTarget = name;
		update();
	}

	/** Reports the state to the callbacks: the set target while the image tracker runs with a data set active. */
	static void update() {
		List<TrackableResult> results = new ArrayList<TrackableResult>();
		ImageTracker tracker = (ImageTracker) TrackerManager.getInstance().getTracker(ImageTracker.getClassType());
		if (recognisedTarget != null && tracker != null && tracker.started && tracker.getActiveDataSet() != null)
			results.add(new TrackableResult(new ImageTarget(recognisedTarget)));
		State state = new State(results);
		for (UpdateCallbackInterface callback : new ArrayList<UpdateCallbackInterface>(callbacks))
			callback.QCAR_onUpdate(state);
	}

	public static void registerCallback(UpdateCallbackInterface callback) {
		if (callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	/**
	 * Ignores the activity and flags, which the engine takes before init.
	 */
	public static void setInitParameters(Activity activity, int flags) {
	}

	/** Initialises in one step: 100 means done. */
	public static int init() {
		return 100;
	}

	public static void deinit() {
		callbacks.clear();
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	/** The stand-in draws nothing, so the surface needs no alpha. */
	public static boolean requiresAlpha() {
		return false;
	}

	/** Takes an engine hint; the stand-in has none to tune. */
	public static boolean setHint(int hint, int value) {
		return true;
	}
}
