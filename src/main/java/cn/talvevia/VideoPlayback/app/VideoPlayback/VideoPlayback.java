/*
 * Abstract AR activity that ties the tracking session, the GL renderer and a list of per-target
 * video items together. onCreate starts AR initialization. onInitARDone then builds the GL view
 * and renderer, registers every item added so far, starts the camera and finally calls the
 * subclass hook onSDKReady. Each tracking update yields the visible target names: names with a
 * video item start that item's movie and pause the rest, and the remaining names drive the
 * subclass visible and invisible callbacks. The dataset loads only after both setConfigPath and
 * doLoadTrackersData have run, whichever comes second.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.talvevia.VideoPlayback.app.VideoPlayback.MoviePlayer.PlaybackState;
import cn.talvevia.VideoPlayback.application.ApplicationControl;
import cn.talvevia.VideoPlayback.application.ApplicationException;
import cn.talvevia.VideoPlayback.application.ApplicationSession;
import cn.talvevia.VideoPlayback.application.utils.ApplicationGLView;
import cn.talvevia.VideoPlayback.application.utils.Texture;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.DataSet;
import com.qualcomm.vuforia.ImageTarget;
import com.qualcomm.vuforia.ImageTracker;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.Trackable;
import com.qualcomm.vuforia.TrackableResult;
import com.qualcomm.vuforia.Tracker;
import com.qualcomm.vuforia.TrackerManager;
import com.qualcomm.vuforia.Vuforia;

import java.util.ArrayList;
import java.util.Vector;

public abstract class VideoPlayback extends ServerRequestActivity implements View.OnTouchListener ,ApplicationControl,ScreenshotListener {
	
    private static final String LOGTAG = "VideoPlayback";

    /**
     * Created in onCreate with this activity as its ApplicationControl, then driven through init,
     * resume, start and stop calls across the lifecycle.
     */
    ApplicationSession vuforiaAppSession;
    public Handler mHandler ;
    /**
     * Fed by onTouchEvent; its double-tap listener is a TapToPlayListener, so a confirmed single
     * tap toggles the video under it.
     */
    private GestureDetector mGestureDetector = null;
    private GestureDetector.SimpleOnGestureListener mSimpleListener= null;
    
    // Movie for the Targets:
    ArrayList<VideoPlayItem> mVideoPlayItems = null;
    /**
     * Null until onInitARDone succeeds; items added earlier receive it in initApplicationAR.
     */
    private ApplicationGLView mGlView;
    /**
     * Also null until AR init succeeds; addVideoTarget and onResume skip renderer calls while it
     * is null.
     */
    VideoPlaybackRenderer mRenderer;
    Activity mActivity;
    private Vector<Texture> mTextures ;

    private View mUILayout;
    
    /**
     * Set in onActivityResult when the fullscreen player returns OK, then read and cleared by
     * onResume, so the restored play state is applied once.
     */
    private boolean mReturningFromFullScreen = false;

    /**
     * The one loaded dataset. It is null until loading succeeds, and enableTracking,
     * disableTracking and onQCARUpdate do nothing while it is null.
     */
    DataSet dataSetsCur = null;
 
    private boolean mFlash = false;
    /**
     * Set when onInitARDone turns on continuous autofocus; onResume reapplies that mode only when
     * this and mIsInitialized are both set.
     */
    private boolean mContAutofocus = false;
    private boolean mExtendedTracking = false;
    
    /**
     * Passed as the fullscreen argument whenever an item is played or toggled.
     */
    boolean mPlayFullscreenVideo = false;
    
    private boolean mbFirst = true;
    boolean mIsDroidDevice = false;
    boolean mIsInitialized = false; // 是否初始化完成
    boolean mbUrlTartgetShow = false;
    /**
     * Whether the last acted-on update had any trackable result; onQCARUpdate acts only when this
     * flips.
     */
    boolean mbCurTartgetShow = false;
    
    /**
     * Set by doLoadTrackersData; loadTrackDataset does nothing until it is true.
     */
    private boolean mbCanLoadcontent = false; // 是否可以加载内容
    private String mConfigPath = null;
    /**
     * Names from the previous visibility change, minus those with a video item; handleTarget
     * compares against it.
     */
    private ArrayList<String> findTargetList = new ArrayList<String>();
    // Called when the activity first starts or the user
    // navigates back to an activity.
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(LOGTAG, "onCreate");
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        vuforiaAppSession = new ApplicationSession(this);
        mActivity = this;
        vuforiaAppSession
            .initAR(this, 1);

        mTextures = new Vector<Texture>();
        // Textures are loaded before the renderer exists; initApplicationAR hands this list over.
        loadTextures();

        // The plain SimpleOnGestureListener only serves as the detector's base listener; tap
        // handling comes from the double-tap listener set below.
        mSimpleListener= new GestureDetector.SimpleOnGestureListener();
        mGestureDetector = new GestureDetector(getApplicationContext(), mSimpleListener);
        
        mVideoPlayItems =  new ArrayList<VideoPlayItem>();
        
        // Connect the gesture detector as the listener for double tap
        // events:
        mGestureDetector.setOnDoubleTapListener(new TapToPlayListener(this));
        
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		
		mUILayout = getUserView();
			
		// getUserView is called on every start, so the parent check keeps the same view from being
		// added again, which Android rejects for a view that already has a parent.
		if(mUILayout.getParent() == null)
		{
			this.addContentView(mUILayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
	
	public void setConfigPath(String configPath){
		// Loading runs off the calling thread. If doLoadTrackersData has not run yet,
		// loadTrackDataset returns without doing anything, and doLoadTrackersData performs the
		// load later.
		mConfigPath = configPath;
	    new TrackLoaderThread(this).start();
	}
	
	
	public void requestScreenshot(Rect rect) {
		// mGlView is created together with mRenderer, so it is non-null whenever this branch runs.
		if(mRenderer != null){
			// Mirrors the rectangle vertically against the GL view height and keeps left and
			// right. Example: height 1920, top 100, bottom 400 gives a 300-pixel band with top
			// 1520 and bottom 1820.
			Rect flipArea = new Rect();
			flipArea.left = rect.left;
			flipArea.right = rect.right;
			int height = mGlView.getHeight();
			int selectHeig =  rect.bottom - rect.top ;
			flipArea.top =  height - rect.bottom;
			flipArea.bottom = flipArea.top + selectHeig;
			
			mRenderer.requestScreenshot(flipArea);
		}
		
	}
	
	/**
	 * Returns the tracker only once initTracker has created it; otherwise it logs and returns
	 * null, and both tracking toggles rely on that null.
	 */
	ImageTracker getImageTracker()
    {
        TrackerManager tManager = TrackerManager.getInstance();
        ImageTracker tracker = (ImageTracker)tManager.getTracker(ImageTracker.getClassType());
        if (tracker == null)
        {
            Log.d(LOGTAG, "Failed to load tracking data set because the ImageTracker has not been initialized.");
            return null;
        }
        
        return tracker;
    }
  
    // 启动视频播放
    private void startPlay(VideoPlayItem item)
    {
    	// Every other item is paused before this one starts.
    	pauseAll(item);
		item.play(mPlayFullscreenVideo);
    }
   
    // Load all textures
    private void loadTextures()
    {
        // The renderer receives the textures through setTextures in this list order.
        mTextures.add(Texture.loadFromAssets("VideoPlayback/VuforiaSizzleReel_1.png", getAssets()));
        mTextures.add(Texture.loadFromAssets("VideoPlayback/VuforiaSizzleReel_2.png", getAssets()));
        mTextures.add(Texture.loadFromAssets("VideoPlayback/play.png", getAssets()));
        mTextures.add(Texture.loadFromAssets("VideoPlayback/busy.png", getAssets()));
        mTextures.add(Texture.loadFromAssets("VideoPlayback/error.png", getAssets()));
    }

    // 添加视频目标，播放，播放目标配置
    public void addVideoTarget(String id,String movieName)
    {
    	// If an item for this target already has the same movie, there is nothing to do. If it has
    	// another movie, the old item is dropped and replaced. The break is needed because
    	// removing inside a for-each would make the next iteration throw
    	// ConcurrentModificationException.
    	for(VideoPlayItem item:mVideoPlayItems){
    		if (item.getTargetName().compareTo(id)==0){
    			if (item.getMovieName().compareTo(movieName)==0){
    				return ;
    			}
    			else{
    				//重复
    				mVideoPlayItems.remove(item);
    				break;
    			}
    		}
    	}
    	
    	// Each item owns its own player, which init loads right away.
    	VideoPlayItem item = new VideoPlayItem(this);
    	item.configure(id, movieName);
    	item.init();
    	// mGlView is still null before AR init; initApplicationAR fills it in for every item at
    	// that point.
    	item.setGlView(mGlView);
    	mVideoPlayItems.add(item);
    	// Without a renderer, the item is registered later in initApplicationAR.
    	if (mRenderer != null) {
    		mRenderer.addTarget(item);
    		mRenderer.setTargetConfig(item, item.seekPosition, false);
    	}
    	
    }

    @Override
    public void onResume()
    {
        Log.d(LOGTAG, "onResume");
        super.onResume();
        
        if(mIsDroidDevice)
        {
            // Toggle the orientation, ending in portrait
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        try
        {
        	// A resume failure is logged and the rest of onResume still runs.
        	vuforiaAppSession.resumeAR();
            
            if (mIsInitialized && mContAutofocus)
            {
                CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO);
            }
        } catch (ApplicationException e)
        {
        	
            Log.e(LOGTAG, e.getErrorMessage());
        }
        
        // Resume the GL view:
        if (mGlView != null)
        {
            mGlView.setVisibility(View.VISIBLE);
            mGlView.onResume();
        }
        
        if (mRenderer != null)
        {
            // After a normal resume, each item gets its saved seek position without autoplay.
            // After returning from fullscreen, the wasPlaying flag filled in by onActivityResult
            // is passed too.
            for (VideoPlayItem item : mVideoPlayItems)
            {
                if (!mReturningFromFullScreen)
                {
                	mRenderer.setTargetConfig(item, item.seekPosition, false);
                }
                else
                {
                	mRenderer.setTargetConfig(item, item.seekPosition, item.wasPlaying);
                }
            }
        }
        
        // Cleared here so the fullscreen return state affects only this one resume.
        mReturningFromFullScreen = false;
    }
    
    public boolean setFlashTorchMode(boolean on){
    	return CameraDevice.getInstance().setFlashTorchMode(on);
    }
    
            
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {       
        // Request code 1 is treated as the fullscreen player's result. It only restores state;
        // Android calls onActivityResult before onResume, which then applies that state.
        if(requestCode == 1)
        {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            
            if (resultCode == Activity.RESULT_OK)
            {                
                // Find which movie was playing fullscreen:
                String movieName = data.getStringExtra("movieName");
                mReturningFromFullScreen = true;
                // Restore the seek position and playing state of that movie:
                for (int i = 0; i < mVideoPlayItems.size(); i++)
                {
                    // Every item showing that movie gets the returned position (0 if absent) and
                    // the playing flag, not only the first.
                    if (movieName.compareTo(mVideoPlayItems.get(i).getMovieName()) == 0)
                    {
                    	mVideoPlayItems.get(i).seekPosition = data.getIntExtra("currentSeekPosition", 0);
                    	mVideoPlayItems.get(i).wasPlaying = data.getBooleanExtra("playing", false);
                    }
                }
            }
        }
    }

    // Called whenever the device orientation or screen resolution changes
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d(LOGTAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        vuforiaAppSession.onConfigurationChanged();
    }

    // Called when the activity loses its focus
    @Override
    protected void onPause()
    {
        Log.d(LOGTAG, "onPause");
        super.onPause();
        
        // The GL view is hidden and paused only if AR init created it.
        if (mGlView != null)
        {
            mGlView.setVisibility(View.INVISIBLE);
            mGlView.onPause();
        }

        // Each item records its position and whether it was playing, then suspends its player;
        // onResume feeds these back to the renderer.
        for (int i = 0; i < mVideoPlayItems.size(); i++)
        {
        	mVideoPlayItems.get(i).pauseAndSave();
        }
        
        mReturningFromFullScreen = false;
        
        VuforiaStartThread vst = new VuforiaStartThread(this);
        vst.start();
    }

    // The final call you receive before your activity is destroyed
    @Override
    protected void onDestroy()
    {
        Log.d(LOGTAG, "onDestroy");
        super.onDestroy();

        // Players are unloaded before clear, which drops the list's references to the items.
        for (int i = 0; i < mVideoPlayItems.size(); i++)
        {
        	mVideoPlayItems.get(i).release();
        }
        mVideoPlayItems.clear();

        try
        {
        	// A stop failure is logged and teardown continues.
        	vuforiaAppSession.stopAR();
        } catch (ApplicationException e)
        {
            Log.e(LOGTAG, e.getErrorMessage());
        }
        
        mTextures.clear();
        mTextures = null;

        System.gc();
    }
    
    
    // Pausing all movies except the one we are interested in
    private void pauseAll(VideoPlayItem except)
    {
        // And pause all others:
        for (VideoPlayItem item : mVideoPlayItems)
        {
            // Compared by reference, so passing null pauses every item.
            if (item != except)
            {
                item.pause();
            }
        }
    }
        
    public void enableTracking(){
    	// Both toggles do nothing until a dataset is loaded and the tracker exists.
    	if(dataSetsCur!=null){
    		ImageTracker tracker = getImageTracker();
    		if(tracker!=null){
    			tracker.activateDataSet(dataSetsCur);
    		}
    	}
    }
    
    public void disableTracking(){
    	if(dataSetsCur!=null){
    		ImageTracker tracker = getImageTracker();
    		if(tracker!=null){
    			tracker.deactivateDataSet(dataSetsCur);
    		}
    	}
    }
       
    @Override
    public void onBackPressed()
    {
        // Pause all movies:
        pauseAll(null);
        
        // Pass on the  event:
        super.onBackPressed();
    }
    
       
    // Initializes AR application components.
    private void initApplicationAR()
    {
        // Create OpenGL ES view:
        int depthSize = 16;
        // Uses a 16-bit depth buffer and no stencil, with an alpha surface only when
        // Vuforia.requiresAlpha says so.
        int stencilSize = 0;
        boolean translucent = Vuforia.requiresAlpha();
        
        mGlView = new ApplicationGLView(this);
        mGlView.init(translucent, depthSize, stencilSize);
        
        // Items added before AR init get the GL view and renderer registration here, the same as
        // addVideoTarget does once the renderer exists.
        for (VideoPlayItem item : mVideoPlayItems)
        {
            item.setGlView(mGlView);
        }
                
        mRenderer = new VideoPlaybackRenderer(this, vuforiaAppSession);
        mRenderer.setTextures(mTextures);
        // Captured screenshots are delivered to this activity as a ScreenshotListener.
        mRenderer.setScreenshotListener(this);
       
        for (VideoPlayItem item : mVideoPlayItems)
        {
            mRenderer.addTarget(item);
            mRenderer.setTargetConfig(item, item.seekPosition, false);
        }
          
        // The renderer is attached only after its textures, listener and targets are set.
        mGlView.setRenderer(mRenderer);
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Process the Gestures
        super.onTouchEvent(event);
        // The detector's result is returned and the superclass result is ignored, so a touch
        // counts as handled only when the detector consumed it.
        return mGestureDetector.onTouchEvent(event);
    }

    
    @Override
    public void onInitARDone(ApplicationException e) {
		// Whatever the outcome, onSDKReady runs at the end, so subclasses are notified on failure
		// too.
		if (e == null) {

			// Initialize the GLView with proper flags
			initApplicationAR();
			
			// Add the GL surface view before the camera is started.
			mRenderer.renderingEnabled = true;
			// Inserted at child index 0, the GL view is drawn beneath the layout's other children;
			// the user view must be a ViewGroup here.
			if (mUILayout != null) {
				mUILayout.bringToFront();
				
				((ViewGroup)mUILayout).addView(mGlView,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				addContentView(mGlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}

			if (mUILayout != null) {
				// Sets the UILayout to be drawn in front of the camera
				mUILayout.setBackgroundColor(Color.TRANSPARENT);
				// Touches on the overlay go through onTouch to the gesture detector.
				mUILayout.setOnTouchListener(this);
			}

			// Start the camera:
			try {
				// A camera start failure is only logged; autofocus setup and the initialized flag
				// still follow.
				vuforiaAppSession.startAR(
						CameraDevice.CAMERA_DIRECTION.CAMERA_DIRECTION_DEFAULT);
			} catch (ApplicationException e1) {
				Log.e(LOGTAG, e1.getErrorMessage());
			}

			if (CameraDevice.getInstance().setFocusMode(
					CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO)) {
				mContAutofocus = true;
			} else {
				Log.e(LOGTAG, "Unable to enable continuous autofocus");
			}

			if (mUILayout != null) {
				mUILayout.setOnClickListener(new AutoFocusClickListener(this));
			}

			// Set only on success; onResume checks it before reapplying autofocus.
			mIsInitialized = true;
		} else {
			Log.e(LOGTAG, e.getErrorMessage());
		}
		onSDKReady();
	}
    
    
    
    @Override
    public boolean doInitTrackers()
    {
        // Indicate if the trackers were initialized correctly
        boolean result = true;
            
        // Initialize the image tracker:
        TrackerManager tManager = TrackerManager.getInstance();
        // A null tracker means initialization failed, which is reported as false.
        Tracker tracker = tManager.initTracker(ImageTracker.getClassType());
        if (tracker == null)
        {
            Log.d(LOGTAG, "Failed to initialize ImageTracker.");
            result = false;
        }
                
        return result;
    }
    
    
    @Override
    public boolean doLoadTrackersData()
    {
    	// Setting the flag first lets loadTrackDataset proceed. If no config path is set yet,
    	// nothing loads here and the later setConfigPath call does it. The method returns true
    	// whatever the load outcome.
    	mbCanLoadcontent = true;
    	loadTrackDataset();
    	Log.d(LOGTAG, "Successfully loaded and activated data set.");
        return true;
    }
    
    /**
     * Called from TrackLoaderThread and from doLoadTrackersData, and needs both a config path and
     * the load flag. Each successful call replaces dataSetsCur with a new, activated dataset.
     */
    final void loadTrackDataset(){
    	if(mConfigPath!=null&&mbCanLoadcontent){
	        TrackerManager tManager = TrackerManager.getInstance();
	        ImageTracker tracker = (ImageTracker)tManager.getTracker(ImageTracker.getClassType());
	        if (tracker == null)
	        {
	            Log.d(LOGTAG, "Failed to load tracking data set because the ImageTracker has not been initialized.");
	        } else
	        {
		        // Create the data sets:
		        dataSetsCur = createDataset(tracker,this.mConfigPath);
		        if (dataSetsCur == null)
		        {
		            Log.d(LOGTAG, "Failed to create a new tracking data.");
		        }
		        else
		        {
		            // Activate the data set:
		            tracker.activateDataSet(dataSetsCur);
		        }
		        
		        Log.d(LOGTAG, "Successfully loaded and activated data set.");
		    }
    	}
    }

    /**
     * Creates a dataset on the tracker and loads it from folder as an absolute filesystem path;
     * returns null if loading fails.
     */
    private DataSet createDataset(ImageTracker tracker,String folder)
    {
        // Create the data set:
        DataSet dataSet = tracker.createDataSet();

        // Load the data set from an absolute path:
        if (!dataSet.load(folder, DataSet.STORAGE_TYPE.STORAGE_ABSOLUTE))
        {
            Log.d(LOGTAG, "Failed to load data set.");
            return null;
        }
        
        return dataSet;
    }

    @Override
    public boolean doStartTrackers()
    {
        // Indicate if the trackers were started correctly
        boolean result = true;
        
        Tracker imageTracker = TrackerManager.getInstance().getTracker(
            ImageTracker.getClassType());
        // Returns false when the image tracker was never initialized.
        if (imageTracker != null)
        {
            imageTracker.start();

            // Set the number of simultaneous trackables:
            Vuforia.setHint(0, 2);
        }
        else
            result = false;

        return result;
    }


    @Override
    public boolean doStopTrackers()
    {
        // Indicate if the trackers were stopped correctly
        boolean result = true;
        
        Tracker imageTracker = TrackerManager.getInstance().getTracker(
            ImageTracker.getClassType());
        if (imageTracker != null)
            imageTracker.stop();
        else
            result = false;
        
        return result;
    }


    @Override
    public boolean doUnloadTrackersData()
    {
        // Indicate if the trackers were unloaded correctly
        boolean result = true;
        // Fails only when the tracker is missing; otherwise it unloads the current dataset and
        // reports true.
        ImageTracker imageTracker = (ImageTracker)TrackerManager.getInstance().getTracker(ImageTracker.getClassType());
        if (imageTracker == null)
        {
            Log.d(LOGTAG, "Failed to destroy the tracking data set because the ImageTracker has not been initialized.");
            return false;
        }
        unloaDataSet(imageTracker,dataSetsCur);

        return result;
    }
    
    /**
     * Deactivates the dataset only if it is the active one, and skips destroying it when
     * deactivation fails. An inactive or successfully deactivated dataset is then destroyed. A
     * null dataset does nothing.
     */
    private void unloaDataSet(ImageTracker imageTracker,DataSet dataSets){
    	 if (dataSets != null)
         {
             if (imageTracker.getActiveDataSet() == dataSets && !imageTracker.deactivateDataSet(dataSets))
             {
                 Log.d(LOGTAG, "Failed to destroy the tracking data set StonesAndChips because the data set could not be deactivated.");
             }
             else if (!imageTracker.destroyDataSet(dataSets))
             {
                 Log.d(LOGTAG, "Failed to destroy the tracking data set StonesAndChips.");
             }
         }
    }


    @Override
    public boolean doDeinitTrackers()
    {
        // Indicate if the trackers were deinitialized correctly
        boolean result = true;
        TrackerManager tManager = TrackerManager.getInstance();
        // Success is reported unconditionally.
        tManager.deinitTracker(ImageTracker.getClassType());
        
        return result;
    }

    @Override
    public void onQCARUpdate(State state)
    {
    	
    	// Runs on every tracking update but acts only once a dataset exists and the presence of
    	// results flips between none and some. While any target stays visible, further changes
    	// among targets do not trigger it.
    	if(dataSetsCur != null) {
    		boolean targetShown = state.getNumTrackableResults()>0;
    		if(mbCurTartgetShow != targetShown){
    			mbCurTartgetShow = targetShown;
    			
    			ArrayList<String> targetList = new ArrayList<String>();
				for(int x = 0; x < state.getNumTrackableResults(); ++x)
     	    	 {
	    	    	 TrackableResult result = state.getTrackableResult(x);
	    	    	 Trackable trackable = result.getTrackable();
	    	    	 // The cast relies on the image tracker being the only tracker initialized.
	    	    	 ImageTarget imageTarget = (ImageTarget)trackable;
	    	    	 targetList.add(imageTarget.getName());
     	    	 }
				 
				// handleVieo removes names that have a video item from targetList, so handleTarget
				// sees only the rest; the order of these calls matters.
				handleVieo(targetList);
		    	 handleTarget(targetList);
			 } 
    	 }
    }
    
    /**
     * Compares this change's names with the previous set. A name found in findTargetList at an
     * index above zero is struck from it; every other name fires onTargetVisible. Names still left
     * in findTargetList then fire onTargetInVisible, and this list becomes the new previous set.
     * When all targets are lost, the empty list reports every earlier name as invisible.
     */
    private void handleTarget(ArrayList<String> targetList){
    	
    	for(String name:targetList ){
    		if( findTargetList.indexOf(name)<=0){
    			onTargetVisible(name);
    		}else{
    			findTargetList.remove(name);
    		}
    	}
    	
    	if( findTargetList.size()>0){
    		for(String name:findTargetList ){
    			onTargetInVisible(name);
    		}
    	}
    	
    	
    	findTargetList = targetList;
    }
    
    /**
     * For each name, every item on that target removes the name from targetList. If that item's
     * player is paused, ready, stopped or finished, it starts after all other items are paused.
     */
    private void handleVieo(ArrayList<String> targetList){
		// Handle view changes based on the state
		for (int tIdx = 0; tIdx < targetList.size(); tIdx++)
		{
			String trackableIdentifier = targetList.get(tIdx);
		
			for (VideoPlayItem item : mVideoPlayItems)
			{
			    if (item.getTargetName().compareTo(trackableIdentifier) == 0 )
			    {

			        // tIdx-- undoes the loop step after a removal: with [A, B] and A matched, A is
			        // removed, tIdx goes to -1 and then 0, so B is examined next.
			        targetList.remove(tIdx);
			        tIdx--;
			        
			        // If the movie is ready to start playing or it has reached the end of playback we want to
			        // start playing it again.
			        
			        
			        if (item.getPlayer().getState() == PlaybackState.PAUSED
			            || item.getPlayer().getState() == PlaybackState.READY
			            || item.getPlayer().getState() == PlaybackState.STOPPED
			            || item.getPlayer().getState() == PlaybackState.REACHED_END)
			        {
			        	// 视频目标切换处理			        	
			        	startPlay(item);
			        }
			    }
			}
		}
    }
    
    /**
     * Called for a newly visible target that has no video item.
     */
    protected abstract void onTargetVisible(String name);
    /**
     * Called for a name from the previous set that is no longer visible.
     */
    protected abstract void onTargetInVisible(String name);
    
    private void requestImage(){
    	int width = mGlView.getWidth();
	    int height = mGlView.getHeight();
    	Rect rect = new Rect();
		rect.left=0;
		rect.right=240;
		rect.top=0;
		rect.bottom=180;
    	mRenderer.requestScreenshot(rect);
    }
    
    /**
     * Called after AR init finishes, whether it succeeded or not.
     */
    protected abstract void	onSDKReady();

	/**
	 * Forwards overlay touches to onTouchEvent so they reach the gesture detector.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return onTouchEvent(event);
	}

	/**
	 * Supplies the overlay view. onStart adds it to the content, and onInitARDone treats it as a
	 * ViewGroup that holds the GL view.
	 */
	protected abstract View getUserView();
   
}
