// Stand-in for the Vuforia AR engine: one recognised target (no pose: the stand-in has no camera).
package com.qualcomm.vuforia;

public class TrackableResult {
	private final Trackable trackable;

	TrackableResult(Trackable trackable) {
		this.trackable = trackable;
	}

	public Trackable getTrackable() {
		return trackable;
	}
}
