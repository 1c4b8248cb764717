/*
 * Half-turn 3D flip of a view around its vertical axis. Each frame turns the interpolated time
 * into a Y rotation and a depth push, builds the matrix with a Camera, and shifts it so the turn
 * pivots about the center. The Camera is created in initialize, so the framework's initialize call
 * must come before frames are drawn.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {

    public final static long DURATION_MS = 800;

    /**
     * Peak distance the view is pushed away from the camera, reached at the halfway point.
     */
    public final static float DEPTH_Z = 1304;

    public final static boolean ANTI_ALIAS = true;

    public final static boolean CLIP_ENABLED = false;

    public final static boolean DEBUG_DRAW = false;

    private final boolean reverse;
    private Camera camera;
    private float centerX;
    private float centerY;
    
    /**
     * Optional; when set, it receives every frame's interpolated time in [0, 1].
     */
    private FlipListener listener;
    
    private View view;
    
    public Flip3DAnimation(float centerX, float centerY, boolean reverse, View view) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        setDuration(DURATION_MS);
        this.view = view;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        
    }
    
    public void setListener(FlipListener l){
    	listener = l;
    }
    
    public void setCenterX(float x){
        this.centerX = x;
    }
    
    public void setCenterY(float y){
        this.centerY = y;
    }
    
    

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
    	if(listener!=null){
    		listener.onProgress(interpolatedTime);
    	}
    	
    	float start;
    	float end;
        if (reverse) {
        	start = 0.0f;//向右转
        	end = 180.0f;
        } else if (!reverse){
        	start = 360f;//向左转，从360度到180度
        	end = 180.0f;
        } else {
        	start = 0;
        	end = 0;
        }
        
        // reverse runs 0 to 180 degrees and the other direction runs 360 down to 180, so the two
        // flips turn opposite ways.
        float degress = start + (end - start) * interpolatedTime;
        
        
        // Past halfway the angle drops by 180, so the front face shows instead of the back. For
        // reverse at t = 0.75: 135 becomes -45, heading back to 0.
        if (interpolatedTime > 0.5f) {
        	degress -= 180f;
        }
        // Depth follows a triangle: 0 at t = 0 and t = 1, and 1304 × 0.5 = 652 at t = 0.5.
        float depthZ = DEPTH_Z * (0.5f - Math.abs(interpolatedTime - 0.5f));

        Matrix matrix = transformation.getMatrix();
        // save and restore keep camera state from piling up across frames.
        camera.save();
        camera.translate(0, 0, depthZ);
        camera.rotateY(degress);
        camera.getMatrix(matrix);
        camera.restore();
        // If either center coordinate is 0, both are replaced by the view's half size and kept for
        // later frames.
        if(centerX==0 || centerY==0){
            centerX = view.getWidth()/2;
            centerY = view.getHeight()/2;
        }
        
        // Pre- and post-translation move the pivot from the top-left corner to (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

	public interface FlipListener{
		/**
		 * 动画进度回调
		 * @param progress [0-1]
		 */
		void onProgress(float progress);
	}
    
}
