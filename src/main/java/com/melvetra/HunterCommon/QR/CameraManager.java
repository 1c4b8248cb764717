/*
 * Wraps one android.hardware.Camera for the scanner. open attaches the preview surface and picks a
 * preview size. startPreview and stopPreview track the previewing flag, and requestPreviewFrame
 * arms a one-shot callback that posts a single frame to a Handler. Every method that touches
 * camera or rect state is synchronized on the manager. The framing rect is computed in screen
 * pixels and cached, and its preview-coordinate copy is rebuilt after open or setManualFramingRect
 * clears it. startPreview and requestPreviewFrame expect open to have run first and do nothing
 * while the camera is closed.
 */
package com.melvetra.HunterCommon.QR;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera, runs its preview on the scanner's surface and hands single preview frames
 * to the decoder. The framing rect is the square in the middle of the screen where the code is to
 * be held, unless the caller set its size.
 */
public final class CameraManager {

	/**
	 * Pixel bounds for the default square framing rect; getFramingRect clamps to these and then to
	 * the screen's shorter side, which can bring it below MIN_FRAME_SIZE.
	 */
	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 720;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private Point previewSize;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized void open(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open with no argument opens the first back-facing camera and returns null
			// when there is none; that case becomes an IOException.
			camera = Camera.open();
			if (camera == null)
				throw new IOException("No camera");
		}
		// The surface is set on every call, so a second open with a new holder reuses the camera
		// that is already open.
		camera.setPreviewDisplay(holder);
		Camera.Parameters parameters = camera.getParameters();
		Point screen = getScreenSize();
		// Portrait when the screen is taller than wide; e.g. a 1080x1920 screen is compared as
		// 1920x1080 against the landscape preview sizes.
		previewSize = CameraUtils.getBestPreviewSize(parameters, screen, screen.y > screen.x);
		parameters.setPreviewSize(previewSize.x, previewSize.y);
		camera.setParameters(parameters);
		// Read back from the camera, so previewSize holds what the camera reports rather than only
		// what was requested.
		previewSize = new Point(camera.getParameters().getPreviewSize().width,
				camera.getParameters().getPreviewSize().height);
		// Cleared because the preview-coordinate rect depends on previewSize; the next
		// getFramingRectInPreview recomputes it.
		framingRectInPreview = null;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void close() {
		if (camera != null) {
			// Stopping first resets the previewing flag and clears any armed one-shot callback, so
			// a later open starts from a stopped preview.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview() {
		// The flag makes repeated calls harmless: the camera's startPreview runs once until
		// stopPreview runs.
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// Clears any armed one-shot callback so no frame reaches a decode handler after the
			// preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	public synchronized void setTorch(boolean on) {
		if (camera == null)
			return;
		Camera.Parameters parameters = camera.getParameters();
		// Torch mode keeps the flash lit continuously; the call is skipped entirely while the
		// camera is closed.
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}

	/**
	 * The next preview frame goes to handler as message what, with the frame's width and height
	 * as arg1 and arg2 and its YUV bytes as obj.
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		// With no running preview no frame would arrive, so the request is dropped and
		// CaptureHandler gets neither a result nor a failure for it.
		if (camera == null || !previewing)
			return;
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				// The size is read when the frame is delivered, so arg1 and arg2 describe this
				// frame even if parameters changed after the request.
				Camera.Size size = cam.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
			}
		});
	}

	/**
	 * Centers a width by height rect and caps each side at the screen; e.g. 800x400 on a 720x1280
	 * screen becomes 720x400 at left 0, top 440.
	 */
	public synchronized void setManualFramingRect(int width, int height) {
		Point screen = getScreenSize();
		width = Math.min(width, screen.x);
		height = Math.min(height, screen.y);
		int left = (screen.x - width) / 2;
		int top = (screen.y - height) / 2;
		framingRect = new Rect(left, top, left + width, top + height);
		framingRectInPreview = null;
	}

	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			Point screen = getScreenSize();
			// Five eighths of the shorter side, clamped to 240..720 and then to the shorter side;
			// e.g. 1080x1920 gives 675, left 202, top 622.
			int size = Math.min(screen.x, screen.y) * 5 / 8;
			size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
			size = Math.min(size, Math.min(screen.x, screen.y));
			int left = (screen.x - size) / 2;
			int top = (screen.y - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}

	/**
	 * The framing rect in preview frame coordinates; the whole rect until the preview size is
	 * known. Preview frames are landscape, so in portrait the screen's axes are swapped.
	 */
	public synchronized Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect rect = new Rect(getFramingRect());
			if (previewSize != null) {
				Point screen = getScreenSize();
				boolean portrait = screen.y > screen.x;
				int previewX = portrait ? previewSize.y : previewSize.x;
				int previewY = portrait ? previewSize.x : previewSize.y;
				// Each edge is scaled per axis by preview over screen with truncating integer
				// division; e.g. a 1280x720 preview on a 1080x1920 portrait screen maps left 202
				// to 202*720/1080 = 134.
				rect.left = rect.left * previewX / screen.x;
				rect.right = rect.right * previewX / screen.x;
				rect.top = rect.top * previewY / screen.y;
				rect.bottom = rect.bottom * previewY / screen.y;
			}
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * The luminance of a preview frame for the decoder. The whole frame is searched, so a code
	 * held a little outside the frame is still read.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Offsets 0,0 with the frame's own width and height select the whole frame, and the final
		// false leaves rows unmirrored.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}

	private Point getScreenSize() {
		// Display metrics follow the current orientation, which is what the portrait checks in
		// open and getFramingRectInPreview rely on.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
