// Stand-in for the Vuforia AR engine: the targets recognised in one update.
package com.qualcomm.vuforia;

import java.util.List;

public class State {
	private final List<TrackableResult> results;

	State(List<TrackableResult> results) {
		this.results = results;
	}

	public int getNumTrackableResults() {
		return results.size();
	}

	public TrackableResult getTrackableResult(int i) {
		return results.get(i);
	}
}
