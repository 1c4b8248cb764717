// Stand-in for the Vuforia AR engine: a tracker that can be started and stopped.
package com.qualcomm.vuforia;

public abstract class Tracker {
	boolean started;

	public boolean start() {
		started = true;
		// Reports a state at once; the engine reports on each camera frame.
		Vuforia.update();
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}
}
