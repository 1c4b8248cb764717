package cn.talvevia.talvevia.ImageTargets;

import android.opengl.GLSurfaceView;

import com.qualcomm.QCAR.QCAR;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The renderer class for the ImageTargets view. */
public class ImageTargetsRenderer implements GLSurfaceView.Renderer
{
	// Indicates whether rendering engine has been started:
	public boolean renderEnabled = false;
	
	public int viewWidth = 0;
	public int viewHeight = 0;
	
	// Called when the surface is created or recreated:
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Native rendering setup runs before QCAR's own surface callback each time the surface is
		// created or recreated.
		QcarLog.logDebug("GLRenderer::onSurfaceCreated");

		// initialize rendering:
		initRendering();
		
		// Call QCAR function to (re)initialize rendering:
		QCAR.onSurfaceCreated();
	}

	// Called when the surface changed size:
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		QcarLog.logDebug("GLRenderer::onSurfaceChanged");
		
		// Call function to update rendering when render surface parameters have changed:
		int[] result = updateRendering(width, height);
		// updateRendering must return width then height; these are what getViewWidth and
		// getViewHeight report.
		viewWidth = result[0];
		viewHeight = result[1];
		
		// Call QCAR function to handle render surface size changes:
		QCAR.onSurfaceChanged(width, height);
	}
	
	// Called to draw current frame:
	public void onDrawFrame(GL10 gl)
	{
		// Frames are skipped until renderEnabled is set; this class never sets it.
		if (!renderEnabled)
			return;
		
		// Call our native function to render content:
		renderFrame();
	}

    /** Native function to initialize rendering of the OpenGL ES frame */
    public native void initRendering();
    
    /** Native function to update the rendering when the view has been changed */
    public native int[] updateRendering(int width, int height);
    
    /** Native function to render the opengl frame */
    public native void renderFrame();
}
