/*
 * Call order matters: initAR runs once and starts InitTask, which initialises the engine in the
 * background, then calls doInitTrackers on the main thread and starts LoadTrackerTask. Once the
 * data has loaded, the engine callback is registered and onInitARDone(null) reports success. After
 * that, startAR, pauseAR, resumeAR and stopAR drive the camera. mShutdownLock is shared by the
 * background steps and stopAR, so a teardown waits for an engine step already under way.
 */
package cn.talvevia.VideoPlayback.application;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.Vuforia;

/**
 * Runs the AR engine's life cycle for an activity: initialises the engine and its trackers off the
 * main thread, then starts, pauses, resumes and stops the camera and trackers, and hands every
 * engine update to the ApplicationControl.
 */
public class ApplicationSession implements Vuforia.UpdateCallbackInterface {

	private static final String LOGTAG = "ApplicationSession";

	/** Engine start-up flags: render with OpenGL ES 2.0. */
	private static final int INIT_FLAGS = 2;

	private final ApplicationControl mSessionControl;
	private Activity mActivity;

	/** Held by start-up and by stopAR, so the engine is not torn down in the middle of a step. */
	private final Object mShutdownLock = new Object();

	private InitTask mInitTask;
	private LoadTrackerTask mLoadTrackerTask;

	/** Set once the camera has been started by startAR; resumeAR starts it again. */
	private boolean mStarted = false;
	private boolean mCameraRunning = false;
	/**
	 * Remembered so that resumeAR reopens the same camera.
	 */
	private int mCamera = CameraDevice.CAMERA_DIRECTION.CAMERA_DIRECTION_DEFAULT;

	public ApplicationSession(ApplicationControl sessionControl) {
		mSessionControl = sessionControl;
	}

	/**
	 * Starts the engine for the activity in the given orientation (an ActivityInfo
	 * SCREEN_ORIENTATION value). The result arrives later in onInitARDone on the main thread.
	 */
	public void initAR(Activity activity, int screenOrientation) {
		mActivity = activity;
		mActivity.setRequestedOrientation(screenOrientation);
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// mInitTask is cleared only by stopAR, so initAR works again after a stop but fails
		// through onInitARDone while a session exists.
		if (mInitTask != null) {
			mSessionControl.onInitARDone(new ApplicationException(ApplicationException.INITIALIZATION_FAILURE,
					"Cannot initialize the AR engine a second time"));
			return;
		}
		mInitTask = new InitTask();
		mInitTask.execute();
	}

	/** Opens and starts the given camera, then starts the trackers. */
	public void startAR(int camera) throws ApplicationException {
		mCamera = camera;
		// mCameraRunning and mStarted are set only after both camera steps succeed.
		if (!CameraDevice.getInstance().init(camera)) {
			throw new ApplicationException(ApplicationException.CAMERA_INITIALIZATION_FAILURE,
					"Unable to open camera device: " + camera);
		}
		if (!CameraDevice.getInstance().start()) {
			throw new ApplicationException(ApplicationException.CAMERA_INITIALIZATION_FAILURE,
					"Unable to start camera device: " + camera);
		}
		mSessionControl.doStartTrackers();
		mCameraRunning = true;
		mStarted = true;
	}

	/**
	 * Stops the camera and the start-up tasks, unloads and deinitialises the trackers and shuts
	 * the engine down. Each step runs even when an earlier one failed.
	 */
	public void stopAR() throws ApplicationException {
		// cancel(true) interrupts the task, and InitTask's loop checks isCancelled, so it can
		// leave early; the lock below then waits until it has let go.
		if (mInitTask != null && mInitTask.getStatus() != AsyncTask.Status.FINISHED) {
			mInitTask.cancel(true);
		}
		if (mLoadTrackerTask != null && mLoadTrackerTask.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadTrackerTask.cancel(true);
		}
		mInitTask = null;
		mLoadTrackerTask = null;

		stopCamera();
		mStarted = false;

		boolean unloaded;
		boolean deinitialized;
		// All three teardown steps run inside the lock, and their failures are thrown only after
		// Vuforia.deinit; when both fail, the unload failure is the one reported.
		synchronized (mShutdownLock) {
			unloaded = mSessionControl.doUnloadTrackersData();
			deinitialized = mSessionControl.doDeinitTrackers();
			Vuforia.deinit();
		}
		if (!unloaded) {
			throw new ApplicationException(ApplicationException.UNLOADING_TRACKERS_FAILURE,
					"Failed to unload trackers' data");
		}
		if (!deinitialized) {
			throw new ApplicationException(ApplicationException.TRACKERS_DEINITIALIZATION_FAILURE,
					"Failed to deinitialize trackers");
		}
	}

	/** Resumes the engine and, when the camera had been started, starts it again. */
	public void resumeAR() throws ApplicationException {
		Vuforia.onResume();
		// pauseAR leaves mStarted set, so a resume restarts the camera; only stopAR clears it.
		if (mStarted) {
			startAR(mCamera);
		}
	}

	/** Stops the camera and trackers while the activity is away, and pauses the engine. */
	public void pauseAR() throws ApplicationException {
		if (mStarted) {
			stopCamera();
		}
		Vuforia.onPause();
	}

	/**
	 * The engine computes no projection of its own, so a change of orientation or screen size
	 * needs nothing more here.
	 */
	public void onConfigurationChanged() {
		Log.d(LOGTAG, "onConfigurationChanged");
	}

	@Override
	public void QCAR_onUpdate(State state) {
		mSessionControl.onQCARUpdate(state);
	}

	private void stopCamera() {
		// This guard makes a second call do nothing, for example pauseAR followed by stopAR.
		if (mCameraRunning) {
			mSessionControl.doStopTrackers();
			CameraDevice.getInstance().stop();
			CameraDevice.getInstance().deinit();
			mCameraRunning = false;
		}
	}

	/** Initialises the engine, then the trackers, then loads the trackers' data. */
	private class InitTask extends AsyncTask<Void, Integer, Boolean> {
		private int mProgressValue = -1;

		@Override
		protected Boolean doInBackground(Void... params) {
			synchronized (mShutdownLock) {
				Vuforia.setInitParameters(mActivity, INIT_FLAGS);
				// The engine reports its progress from 0 to 100; a negative value is a failure.
				do {
					// For example, the values 40 then 100 end the loop with success, while a
					// negative value ends it at once and returns false.
					mProgressValue = Vuforia.init();
					publishProgress(mProgressValue);
				} while (!isCancelled() && mProgressValue >= 0 && mProgressValue < 100);
				// A cancelled AsyncTask never reaches onPostExecute, because AsyncTask calls
				// onCancelled instead.
				return mProgressValue > 0;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// onPostExecute runs on the main thread, so doInitTrackers and onInitARDone run there
			// too.
			if (!result) {
				mSessionControl.onInitARDone(new ApplicationException(ApplicationException.INITIALIZATION_FAILURE,
						"Failed to initialize the AR engine: " + mProgressValue));
				return;
			}
			if (!mSessionControl.doInitTrackers()) {
				mSessionControl.onInitARDone(new ApplicationException(
						ApplicationException.TRACKERS_INITIALIZATION_FAILURE, "Failed to initialize trackers"));
				return;
			}
			mLoadTrackerTask = new LoadTrackerTask();
			mLoadTrackerTask.execute();
		}
	}

	/** Loads the trackers' data, then registers for engine updates and reports the end of start-up. */
	private class LoadTrackerTask extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// Holding the lock stops stopAR from deinitialising the engine while the data loads.
			synchronized (mShutdownLock) {
				return mSessionControl.doLoadTrackersData();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				mSessionControl.onInitARDone(new ApplicationException(ApplicationException.LOADING_TRACKERS_FAILURE,
						"Failed to load tracker data"));
				return;
			}
			// Registered only after the data has loaded, so onQCARUpdate never sees a state from
			// before the trackers are ready.
			Vuforia.registerCallback(ApplicationSession.this);
			mSessionControl.onInitARDone(null);
		}
	}
}
