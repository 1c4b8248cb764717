package cn.talvevia.talvevia.ImageTargets;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.qualcomm.QCAR.QCAR;

import java.util.ArrayList;

/** Base activity that runs QCAR image target tracking. */
public abstract class ImageTargets extends ServerRequestActivity
{
	// Application state constants:
	private static final int STATE_NONE = -1;
    private static final int STATE_ACTIVITY_INIT = 0;

	static private final String NATIVE_LIB_NAME = "ImageTargets";
	static private final String QCAR_LIB_NAME = "QCAR";

	/** Static initializer block to load native libraries on start-up. */
	static
	{
		// Load failures are only logged, so a missing library shows up later as
		// UnsatisfiedLinkError on the first native call.
		loadNativeLibrary(QCAR_LIB_NAME);
		loadNativeLibrary(NATIVE_LIB_NAME);
	}
	
	// Our OpenGL view:
	CameraSurfaceView surfaceView;
	
	// Our renderer:
	ImageTargetsRenderer renderer;

	/**
	 * addDatasets compares state with >= STATE_APP_INIT, so these values must stay ordered as
	 * start-up runs: QCAR init, tracker init, app init, data load, ready.
	 */
	private final static int STATE_QCAR_INIT = 1;
	private final static int STATE_TRACKER_INIT = 2;
	private final static int STATE_APP_INIT = 3;
	private final static int STATE_LOAD_TRACKER_DATA = 4;
	private final static int STATE_QCAR_READY = 5;
	private final static int STATE_CAMERA_STOPPED = 6;
	private final static int STATE_CAMERA_RUNNING = 7;
	
	// returns the width/height of the ImageTargetsRenderer view
	public int getViewWidth() { return renderer.viewWidth; }
	public int getViewHeight() { return renderer.viewHeight; }

    long startTime = 0;
    /**
     * Minimum time from setupWindow to showing content. For example, ready after 600 ms gives a
     * 1400 ms delay, and after 2500 ms there is no delay.
     */
    private static final long MIN_INIT_DURATION_MS = 2000;
            
    private int screenWidth = 0;
    private int screenHeight = 0;
    
    int state = STATE_NONE;
    
    /**
     * Held by QCAR init, tracker data loading and the teardown in onDestroy, so native deinit
     * waits for a running background step.
     */
    private Object lock = new Object();

    MenuItem menuItem = null;
    
    private Handler handler;
    private Runnable delayedInitTask;
    
    // Focus mode values:
    private static final int MENU_NORMAL = 0;
    private static final int MENU_CONTINUOUS = 1;
    private static final int MENU_INFINITY = 2;
    private static final int MENU_MACROMODE = 3;   
    
    // Menu focus:
    private MenuItem focusMenuItem;
    
    private QcarInitTask initTask;
    private TrackerLoadTask trackerTask;
    
    boolean trackerDataLoaded = false;
    
    // Auto-focus enabled state:
    private boolean autofocusActive = false;
    
    private ArrayList<String> datasetPaths = new ArrayList<String>();

    private boolean flashOn = false;
    
	/** This function adds data sets to be loaded */
	public void addDatasets(ArrayList<String> newDatasets) throws Exception
	{
		synchronized (datasetPaths) 
		{
			// Repeats are ignored: if every new path is already pending, nothing changes (pending
			// [a, b] plus [a]). Otherwise the new list replaces the pending one.
			if (datasetPaths.size() > 0)
			{
				if (datasetPaths.containsAll(newDatasets) == true)
				{
					// Check if these outstanding datasets are already in the list
					return;
				}
				
				// Clear any outstanding dataset request if we receive new ones
				datasetPaths.clear();
			}
			
			datasetPaths.addAll(newDatasets);
			
			// Before STATE_APP_INIT the list is read when that state is entered. After that, a
			// StateAdvancer is posted to the handler created in onCreate.
			if (state >= STATE_APP_INIT)
				// Post an action to the handler
				handler.post(new StateAdvancer(this));
		}
    }
    
    /** This function adds a single data set to be loaded */
    public void addDataset(String newDataset) throws Exception
	{
		ArrayList<String> newDatasets = new ArrayList<String>();
		newDatasets.add(newDataset);
		addDatasets(newDatasets);
    }
	
    /** Get the device display mode. */
    private void updateScreenSize(){
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth =  metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
	
    
    /** Called when the activity first starts or the user navigates back to an activity. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	QcarLog.logDebug("ImageTargets::onCreate");
        super.onCreate(savedInstanceState);
        
        handler = new Handler();

		// Do application initialization:
		setState(STATE_ACTIVITY_INIT);
	}

	/** Called when the activity will start interacting with the user. */
    @Override
    public void onResume()
    {
		QcarLog.logDebug("ImageTargets::onResume");
        super.onResume();
        
		// QCAR-specific resume operation
		QCAR.onResume();

		// Only a resume that follows onPause restarts the camera; on the first resume the start-up
		// states are left alone.
		if (state == STATE_CAMERA_STOPPED)
		{
			setState(STATE_CAMERA_RUNNING);

			// Flash is restored only when it was on, and the outcome is only logged.
			if (flashOn)
			{
				boolean result = activateFlash(flashOn);
				String logMessage = "Turning flash " + (flashOn ? "ON" : "OFF") + " " + (result ? "WORKED" : "FAILED") + "!!";
				QcarLog.logInfo(logMessage);
			}
		}
    }
    
    public void onConfigurationChanged(Configuration config)
    {
		QcarLog.logDebug("ImageTargets::onConfigurationChanged");
    	super.onConfigurationChanged(config);
    	
    	updateScreenSize();
    	
		// A rotation before QCAR is ready only refreshes the stored screen size.
		if (QCAR.isInitialized())
			setProjectionMatrix();
    }
    
    /** Called when the system is about to start resuming a previous activity. */
    @Override
    protected void onPause()
    {
    	QcarLog.logDebug("ImageTargets::onPause");
        super.onPause();

        hideTargets();

        setState(STATE_CAMERA_STOPPED);
        
        // QCAR-specific pause operation
        QCAR.onPause();

        // The camera closes 500 ms after QCAR.onPause; this stays queued on mHandler even if
        // onDestroy follows.
        mHandler.postDelayed(new CameraCloser(this), 500);
    }

    /** Called when the activity is destroyed. */
    @Override
    protected void onDestroy()
    {
    	QcarLog.logDebug("ImageTargets::onDestroy");
        super.onDestroy();

        // Removing the pending ContentViewSetter keeps it from running after destroy; handler is
        // null from here on.
        if (handler != null)
        {
        	handler.removeCallbacks(delayedInitTask);
        	delayedInitTask = null;
        	handler = null;
        }

        // Cancel the initialization tasks if they are still running
        if (initTask != null && initTask.getStatus() != AsyncTask.Status.FINISHED)
        {
        	initTask.cancel(true);
        	initTask = null;
        }

        if (trackerTask != null && trackerTask.getStatus() != AsyncTask.Status.FINISHED)
        {
        	trackerTask.cancel(true);
        	trackerTask = null;
        }

        // Teardown runs in the reverse order of start-up under lock, so it waits until a running
        // init or data load releases the lock.
        synchronized (lock)
        {
        	deinitApplicationNative();
        	destroyTrackerData();
        	deinitTracker();
        	QCAR.deinit();
        }

        System.gc();
    }
    
    /** Called after the camera has been stopped. */
    protected void onCameraStopped() {
    }

    private native void hideTargets();
    
    /** Native function to close the camera. */
    final native void closeCamera();

    /** Native function to stop the camera. */
    private native void stopCamera();
	
    /** Native function to allow overlay views to set the projection matrix. */
    private native void setProjectionMatrix();

    /** Native function to start the camera. */
    private native void startCamera();

    protected native boolean activateFlash(boolean flash);

    /** Native function to allow overlay views to autofocus. */
    protected native boolean autofocus();
    
    /** Native function to switch the data set as soon as possible. */
    private native void switchDatasetAsap();

    /** Native functions to enable and disable individual image targets. */
	protected native void enableImageTarget(boolean enabled);
	
	/** Native function to set the focus mode. */
    protected native boolean setFocusMode(int mode);
	    
    /** Native functions to initialize and deinitialize tracker. */
	public native int initTracker();
    public native void deinitTracker();

    /** Native functions to load and destroy tracking data. */
    public native int loadTrackerData(String[] datasetPaths);
    public native void destroyTrackerData();

    /** Initialize the application native components. */
    private native void initApplicationNative(int width, int height);
    
    /** Native function to deinitialize the application. */
    private native void deinitApplicationNative();
    
    /** This native method is called when the QCAR SDK is fully initialized. */
    public native void onQCARInitializedNative();

    
    /** Native function to tell QCAR whether the activity is in portrait mode. */
    private native void setActivityPortraitMode(boolean isPortrait);    

    private native void onGameEngineCreated(int width);
	private native void onGameEngineDestroied();

	/** An async task to initialize QCAR asynchronously. */
	class QcarInitTask extends AsyncTask<Void, Integer, Boolean>
	{
		final ImageTargets outer = ImageTargets.this;

		/**
		 * Kept after the loop so onPostExecute can tell -2 from other failures.
		 */
		private int resultCode = -1;

		@Override
        protected void onProgressUpdate(Integer... values)
        {
			onInitProgress(values[0]);
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			synchronized (lock) 
			{
	            QCAR.setInitParameters(ImageTargets.this, 1);

				// QCAR.init is called repeatedly. Values 0 to 99 keep the loop going, while 100 or
				// more, a negative value or cancellation ends it. A positive final value counts as
				// success.
				do
				{
					resultCode = QCAR.init();
					this.publishProgress(resultCode);
				} while (!this.isCancelled() && (resultCode >= 0) && (resultCode < 100));

				return (resultCode > 0);
			}
		}

		@Override
        protected void onPostExecute(Boolean result)
        {
			// Not called for a cancelled task; AsyncTask calls onCancelled instead.
			if (result)
            {
				QcarLog.logDebug("InitQCARTask::onPostExecute: QCAR initialization successful");
				
				setState(STATE_TRACKER_INIT);
            } 
            else
            {
				AlertDialog dialogError = new AlertDialog.Builder(ImageTargets.this).create();
                dialogError.setButton(getString(android.R.string.ok), new FinishOnClickListener(this));
                String logMessage;
                
                // -2: device not supported
                if (resultCode == -2)
                {
                    logMessage = getString(R.string.init_qcar_error_not_support);
                } 
                else
                {
                    logMessage = getString(R.string.init_qcar_error);
                }
                
                QcarLog.logError("InitQCARTask::onPostExecute: " + logMessage + " Exiting.");
                dialogError.setMessage(logMessage);
                dialogError.show();
            }
        }
	}

    /** An async task to load the tracker data asynchronously. */
    class TrackerLoadTask extends AsyncTask<Void, Integer, Boolean>
    {
		@Override
        protected Boolean doInBackground(Void... params)
        {
			synchronized (lock) 
			{
				boolean result = true;
				
				// With no datasets the load is skipped and still counts as success.
				if (datasetPaths.size() > 0)
				{
					result = (loadTrackerData(datasetPaths.toArray(new String[datasetPaths.size()])) > 0);
				}
				return result;
			}
        }

		@Override
		protected void onPostExecute(Boolean result)
		{
			QcarLog.logDebug("LoadTrackerTask::onPostExecute: execution "
							+ (result ? "successful" : "failed"));
			
			if (result)
            {
				trackerDataLoaded = true;
				
				// Advance only if nothing changed the state meanwhile, for example onPause setting
				// STATE_CAMERA_STOPPED; trackerDataLoaded is set either way.
				if (state == STATE_LOAD_TRACKER_DATA)
					setState(STATE_QCAR_READY);
            } 
            else
            {
				AlertDialog dialogError = new AlertDialog.Builder(ImageTargets.this).create();
                dialogError.setButton("OK", new CancelOnClickListener(this));

                String logMessage = "Failed to load tracker data.";
                dialogError.setMessage(logMessage);
                dialogError.show();
            }
		}
    }

    protected void onInitProgress(int percent)
    {
    	
    }
    
    /**
     * Synchronized and reentrant, so nested setState calls chain several states on one thread.
     * Repeating the current state does nothing; STATE_NONE or unknown values throw.
     */
    synchronized void setState(int newState)
    {
    	if (state == newState)
    		return;
    	
    	state = newState;
    	
        // Execute initializing commands associated with the state
    	switch (state)
    	{
            case STATE_ACTIVITY_INIT:
            	setupWindow();
            	
            	setState(STATE_QCAR_INIT);
            	
                break;

			case STATE_QCAR_INIT:
				try
				{
					initTask = new QcarInitTask();
					initTask.execute();
				} catch (Exception e) { QcarLog.logError("Initializing QCAR SDK failed"); }
				break;

			case STATE_TRACKER_INIT:
				// Only a positive result advances; otherwise the state stays at
				// STATE_TRACKER_INIT.
				if (initTracker() > 0)
					setState(STATE_APP_INIT);
				break;

			case STATE_APP_INIT:
            	initApplication();
            	
            	// state is already STATE_APP_INIT here, so a concurrent addDatasets either adds to
            	// the list before this check or posts its own advance.
            	synchronized (datasetPaths)
            	{
            		if (datasetPaths.size() > 0)
            			setState(STATE_LOAD_TRACKER_DATA);
            		else
            			setState(STATE_QCAR_READY);
            	}
            	break;

			case STATE_LOAD_TRACKER_DATA:
				startTrackerDataLoad();
				break;

            case STATE_QCAR_READY:
            	System.gc();
            	onQCARInitializedNative();
            	
            	final long elapsedMs = System.currentTimeMillis() - startTime;
            	final long delay = elapsedMs < MIN_INIT_DURATION_MS ? MIN_INIT_DURATION_MS - elapsedMs : 0;
            	
            	// Delay calling contentView until the minimum init duration has passed
            	delayedInitTask = new ContentViewSetter(this);
                handler.postDelayed(delayedInitTask, delay);
            	
                break;

        	case STATE_CAMERA_STOPPED:
        		stopCamera();
        		onCameraStopped();
        		break;

            case STATE_CAMERA_RUNNING:
            	// Autofocus and the projection matrix follow startCamera; autofocusActive keeps
            	// the last autofocus result for isAutofocusActive.
            	startCamera();
            	
            	autofocusActive = autofocus();
            	
    			setProjectionMatrix();
    			
    			onCameraStarted();
            	break;
            	
            default:
            	throw new RuntimeException("Invalid application state");
    	}
    	
    }

	protected void onCameraStarted() {
	}

	final void startTrackerDataLoad() {
		try
		{
			trackerTask = new TrackerLoadTask();
			trackerTask.execute();
		} catch (Exception e) { QcarLog.logError("Loading tracking data set failed"); }
	}

    private void setupWindow()
    {
		// Set portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setActivityPortraitMode(true);
        
		updateScreenSize();
		   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        startTime = System.currentTimeMillis();
    }

	private void initApplication()
    {
		// Uses the size measured in setupWindow, so STATE_ACTIVITY_INIT must have run first.
		initApplicationNative(screenWidth, screenHeight);

        // Checks whether the device requires an alpha channel
		boolean translucent = QCAR.requiresAlpha();
		
		// Initialize the GLView with proper flags
		renderer = new ImageTargetsRenderer();
		
		surfaceView = new CameraSurfaceView(this);
		surfaceView.init(false, translucent, 16, 0);
        renderer = new ImageTargetsRenderer();
        surfaceView.setRenderer(renderer);
    }

	public void setFlashOn(boolean flashOn)
	{
		// The flag is kept even if activateFlash fails, so onResume tries again after a pause.
		this.flashOn = flashOn;
		activateFlash(this.flashOn);
	}

	public boolean isFlashOn()
	{
		return flashOn;
	}
    
	public boolean isAutofocusActive()
	{
		return autofocusActive;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// Modes are picked by exact title text; unknown items are still reported as handled by
    	// returning true.
    	int mode = -1;
    	if (item.getTitle().equals("Normal"))
    	{
    		mode = MENU_NORMAL;
    	}
    	
    	if (item.getTitle().equals("Continuous Autofocus"))
        {
    		mode = MENU_CONTINUOUS;
    	}
    	
    	if (item.getTitle().equals("Infinity"))
        {
    		mode = MENU_INFINITY;
    	}
    	
    	if (item.getTitle().equals("Macro Mode"))
        {
    		mode = MENU_MACROMODE;
        }

        if ( mode != -1 )
    	{
    		boolean result = setFocusMode(mode);
    		if (result)
    		{
				 item.setChecked(true);
				 
				 // Only after a mode is accepted is the previously checked item unchecked and
				 // replaced.
				 if(focusMenuItem != null)
				 {
					 if(item != focusMenuItem)
					 {
						 focusMenuItem.setChecked(false);
					 }
				 }
				 focusMenuItem = item;
			}
			
			String logMessage = "Requested Focus mode " + item.getTitle() + (result ? " successfully." : 
			    ".  Not supported on this device.");
			QcarLog.logInfo(logMessage);
    	}
    	
    	return true;
    }

    /** Loads the native library with the given name. */
	public static boolean loadNativeLibrary(String lib_name)
	{
		// Try to load the native library
		try
		{
			System.loadLibrary(lib_name);
			QcarLog.logInfo("Native library lib" + lib_name + ".so loaded");

			return true;
		}
		catch (UnsatisfiedLinkError ulee)
		{
			QcarLog.logError("The library lib" + lib_name + ".so could not be loaded");
		}
		catch (SecurityException se)
		{
			QcarLog.logError("The library lib" + lib_name + ".so was not allowed to be loaded");
		}
		
		return false;
	}

	protected abstract View getOverlayView();

	public void onTrackableStateChanged(final String trackableId, final boolean extendedTracking)
	{
	}

	public void setRGB565CameraImage(byte[] bytes, int width, int height) {
	}
	
	public void setGrayScaleCameraImage(byte[] bytes, int width, int height) {
	}
	
	public void setYUVCameraImage(byte[] bytes, int width, int height) {
		Log.i("ImageTarget", "setYUVCameraImage");
	}
	
	public native void enablePreviewImageCallback(boolean enabled);

}
