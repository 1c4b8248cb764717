/*
 * ApplicationSession calls into its activity through these methods. The tracker steps run in the
 * order init, load, start, and on the way down stop, unload, deinit.
 */
package cn.talvevia.VideoPlayback.application;

import com.qualcomm.vuforia.State;

/**
 * What an AR activity does for its ApplicationSession: each tracker step returns whether it
 * worked, onInitARDone reports the end of start-up (null when it worked) and onQCARUpdate hands on
 * each new engine state.
 */
public interface ApplicationControl {

	boolean doInitTrackers();

	boolean doLoadTrackersData();

	boolean doStartTrackers();

	boolean doStopTrackers();

	boolean doUnloadTrackersData();

	boolean doDeinitTrackers();

	void onInitARDone(ApplicationException e);

	void onQCARUpdate(State state);
}
