/*
 * init must run before setRenderer, because GLSurfaceView fixes the context version and config
 * chooser once a renderer is set. It asks for an ES 2.0 context and an 8-bit RGB config.
 */
package cn.talvevia.VideoPlayback.application.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

/**
 * The OpenGL ES 2.0 view that the camera image and the videos on the targets are drawn into.
 */
public class ApplicationGLView extends GLSurfaceView {

	private static final String LOGTAG = "ApplicationGLView";

	public ApplicationGLView(Context context) {
		super(context);
	}

	/**
	 * Sets up the surface before setRenderer: a translucent surface gets an alpha channel, and
	 * depth and stencil give the buffer sizes.
	 */
	public void init(boolean translucent, int depth, int stencil) {
		Log.i(LOGTAG, "Using OpenGL ES 2.0, " + (translucent ? "translucent" : "opaque") + " view, depth " + depth
				+ ", stencil " + stencil);

		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		setEGLContextClientVersion(2);
		// For example, init(true, 16, 0) asks for RGBA 8888 with a 16-bit depth buffer and no
		// stencil, and an opaque view asks for 0 alpha bits.
		setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
	}
}
