// Plain stand-in for the AR video renderer: the engine stand-in has no camera image and no poses,
// so it draws nothing. A screenshot of an area is the camera frame there, which holds no picture
// (every pixel black), and no tap lands on a target.
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import cn.talvevia.VideoPlayback.application.ApplicationSession;
import cn.talvevia.VideoPlayback.application.utils.Texture;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoPlaybackRenderer implements GLSurfaceView.Renderer {

	/** Frames are drawn only while this is set. */
	public boolean renderingEnabled = false;

	private final VideoPlayback activity;
	private final ApplicationSession session;
	/**
	 * addTarget keeps each item only once, as judged by the item's equals.
	 */
	private final List<VideoPlayItem> targets = new ArrayList<VideoPlayItem>();
	/**
	 * Bound to the main looper, so the screenshot listener runs on the main thread whichever
	 * thread calls requestScreenshot.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Vector<Texture> textures;
	private ScreenshotListener screenshotListener;

	public VideoPlaybackRenderer(VideoPlayback activity, ApplicationSession session) {
		this.activity = activity;
		this.session = session;
	}

	public void setTextures(Vector<Texture> textures) {
		this.textures = textures;
	}

	public void setScreenshotListener(ScreenshotListener listener) {
		screenshotListener = listener;
	}

	public void addTarget(VideoPlayItem item) {
		if (!targets.contains(item)) {
			targets.add(item);
		}
	}

	/** Where the item's movie is to go on: at seekPosition, playing or paused. */
	public void setTargetConfig(VideoPlayItem item, int seekPosition, boolean playing) {
		// The position is stored on the item whether or not it plays.
		item.seekPosition = seekPosition;
		if (playing) {
			item.play(false);
		}
	}

	/**
	 * Hands the listener the camera frame in the area (in GL coordinates) on the main thread, as
	 * COLOR_ARGB pixels. The stand-in frame has no picture, so every pixel is opaque black.
	 */
	public void requestScreenshot(Rect area) {
		final int width = area.width();
		final int height = area.height();
		// An empty or inverted Rect gives a width or height of 0 or less, and then nothing is
		// posted.
		if (width <= 0 || height <= 0 || screenshotListener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				int[] pixels = new int[width * height];
				// For example, a 100 by 50 area gives 5000 ints, each with alpha FF and colour
				// channels 0.
				java.util.Arrays.fill(pixels, 0xFF000000);
				screenshotListener.onScreenshotImage(pixels, width, height, ScreenshotListener.PixelFormat.COLOR_ARGB);
			}
		});
	}

	/** Without poses no target has a place on the screen, so no tap lands on one. */
	public boolean isTargetOnScreen(VideoPlayItem item, float x, float y) {
		// False for every item and point, so a tap never selects a target.
		return false;
	}

	/**
	 * With nothing drawn, the surface callbacks have nothing to set up.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
