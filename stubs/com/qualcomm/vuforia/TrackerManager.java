// Stand-in for the Vuforia AR engine: makes and holds the trackers.
package com.qualcomm.vuforia;

public class TrackerManager {
	private static final TrackerManager INSTANCE = new TrackerManager();

	private ImageTracker imageTracker;

	public static TrackerManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Only the image tracker's type gives a tracker in this stub, while Vuforia also makes a
	 * marker tracker.
	 */
	public Tracker initTracker(Type type) {
		if (type != ImageTracker.getClassType())
			return null;
		if (imageTracker == null)
			imageTracker = new ImageTracker();
		return imageTracker;
	}

	public Tracker getTracker(Type type) {
		return type == ImageTracker.getClassType() ? imageTracker : null;
	}

	public boolean deinitTracker(Type type) {
		if (type != ImageTracker.getClassType() || imageTracker == null)
			return false;
		imageTracker = null;
		return true;
	}
}
