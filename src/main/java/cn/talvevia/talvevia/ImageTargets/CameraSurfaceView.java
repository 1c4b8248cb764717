/*
 * Like the VideoPlayback view, but with an extra debug switch. init must run before setRenderer,
 * and it asks for an ES 2.0 context and an 8-bit RGB config.
 */
package cn.talvevia.talvevia.ImageTargets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/** The OpenGL ES view that the camera image and the ImageTargets content are drawn into. */
public class CameraSurfaceView extends GLSurfaceView
{
	public CameraSurfaceView(Context context)
	{
		super(context);
	}

	/**
	 * Sets up the surface before setRenderer: debug checks every GL call for errors and logs it, a
	 * translucent surface gets an alpha channel, and depth and stencil give the buffer sizes.
	 */
	public void init(boolean debug, boolean translucent, int depth, int stencil)
	{
		QcarLog.logInfo("Using OpenGL ES 2.0");
		QcarLog.logInfo("Using " + (translucent ? "translucent" : "opaque") + " GLView, depth buffer size: " + depth
				+ ", stencil size: " + stencil);

		if (debug)
		{
			// GLSurfaceView then wraps the GL interface so that every call is checked and logged,
			// which slows drawing; use it only when debugging.
			setDebugFlags(DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS);
		}

		if (translucent)
		{
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		setEGLContextClientVersion(2);
		// For example, init(false, false, 16, 0) asks for RGB 888 with no alpha, a 16-bit depth
		// buffer and no stencil.
		setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
	}
}
