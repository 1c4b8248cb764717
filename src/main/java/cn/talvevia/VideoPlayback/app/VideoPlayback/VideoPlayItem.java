package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import cn.talvevia.VideoPlayback.app.VideoPlayback.MoviePlayer.PlaybackState;
import cn.talvevia.VideoPlayback.app.VideoPlayback.MoviePlayer.TextureMode;

import com.qualcomm.vuforia.Matrix44F;
import com.qualcomm.vuforia.Vec2F;

/**
 * One image target paired with one movie, its player and the per-item render state.
 */
public class VideoPlayItem {
    // Name of the movie
    public String movieName = null;
	
    // Movie player instance to play the movie to a texture.
    public MoviePlayer player = null;
    
    // The texture mode to be used with the player.
    public TextureMode textureMode;
    
    /**
     * Resume position. play() sets it to -1 after each start, and pauseAndSave or onActivityResult
     * refill it.
     */
    public int seekPosition;
    
    // Flag to decide if we are playing a movie fullscreen or on a texture.
    public boolean fullscreen;
    
    // Time of the last update call.
    public long lastUpdateTime;
    
    // Flag to decide if the movie has changed.
    public boolean needsRefresh;

    // The size of the current video frame.
    public Vec2F videoSize;
    
    // The index of the texture used for this video.
    public int textureIndex;

    public float aspectRatio;
    
    public float scaleFactor;

    public Matrix44F projectionMatrix; 
    
    public float[] transformMatrix = null;
    
    // Whether the movie was playing when it was paused.
    public boolean wasPlaying;
    
    private boolean returning;
    
    Activity activity;
    
    private String targetName = "";
    private boolean dirty = false;
    
    GLSurfaceView glView = null;
    
    /**
     * Corner texture coordinates as (u,v) pairs: (0,0), (1,0), (1,1), (0,1).
     */
    public float[] texCoords = new float[] { 0, 0, 1, 0, 1, 1, 0, 1 };
    
	/**
	 * The player is attached at construction, but the movie is not loaded until init().
	 */
	public VideoPlayItem(Activity act){
		activity = act;
		player = new MoviePlayer();
		player.attach(activity);
		reset();
	}
	
	/**
	 * Keeps the target name, movie name and player, and resets only the playback and render state.
	 */
	public void reset(){ 
        textureMode = TextureMode.ON_TEXTURE_FULLSCREEN;
        seekPosition = 0;
        fullscreen = false;
        lastUpdateTime = -1;
        needsRefresh = false;
        videoSize = new Vec2F();
        videoSize.setData(new float[] { 0.0f, 0.0f });
        textureIndex = -1;
        projectionMatrix = new Matrix44F();
        returning = false;
        transformMatrix = new float[16];
		
	}
	
	public void setGlView(GLSurfaceView view){
		glView = view;
	}
	
	public String getTargetName(){
		return targetName;
	}
	
	/**
	 * Sets dirty only when the movie changes, so play() queues one start with the new name.
	 */
	public void configure(String name,String movie){
		targetName = name;
		
		if( movieName==null ||  movieName.compareTo(movie)!=0){
			movieName = movie;
			dirty = true;
		}
	}
	
	public String getMovieName(){
		
		return movieName;
		
	}
	// Load the movie 
	public void init(){
		player.load();
	}
	
	public void release(){
		player.unload();
	}
	
	public MoviePlayer getPlayer(){
		return player;
	}
	
	/**
	 * A changed movie queues PlayStartTask on the GL thread when glView is set. dirty is cleared
	 * even without glView. A movie at its end restarts from 0.
	 */
	public boolean play(boolean fullscreen ){
    	if(dirty){
    		if(glView != null){
    			glView.queueEvent(new PlayStartTask(this));
    		}
    		dirty = false;
    	}
    	
    		
    	if(player.getState() == PlaybackState.REACHED_END){
    		seekPosition = 0;  
    	}
    		
		boolean proc = player.start(fullscreen,seekPosition);    	
        seekPosition = -1; 
        return proc;
	}
	
	/**
	 * An unloaded player that can start is started with (true, -1), ignoring the fullscreen
	 * argument.
	 */
	public void togglePlayback(boolean fullscreen){
    	    if (player.isLoaded())
    	    { 	
    	        if (player.getState() == PlaybackState.PAUSED
    	            || player.getState() == PlaybackState.READY
    	            || player.getState() == PlaybackState.STOPPED
    	            || player.getState() == PlaybackState.REACHED_END)
    	        {
    	        	play(fullscreen);
    	        } else if (player.getState() == PlaybackState.PLAYING)
    	        {
    	        	player.pause();
    	        }
    	    }
    	    else
    	    {
    	        if (player.canStart())
    	        {
    	        	player.start(true, -1); 
    	        }
    	    }    
	}
	
	public void pause(){
		 if (player.isLoaded())
	     {
	        	player.pause();
	     }
	  }
	
	 /**
	  * Position and playing state are saved only when loaded, while suspend is always called.
	  */
	 public void pauseAndSave(){
		 if (player.isLoaded())
		  {
		      seekPosition = player.getPosition();
		      wasPlaying = player.getState() == PlaybackState.PLAYING;
		  }
		  player.suspend();
	 }

	 public void setReturning(boolean returning){
			this.returning = returning;
	 }
	 
	 public boolean isReturning(){
		 return returning;
	 }
	 

}
