/*
 * A Handler on the main looper that decodes one frame at a time. restartPreviewAndDecode asks
 * CameraManager for a frame, the frame is decoded on the decode thread, and the outcome comes back
 * as MSG_DECODED or MSG_FAILED. A failure at once requests the next frame, while a success stops
 * the loop and calls ScanView.handleDecode. The state field gates every step, so results that
 * arrive after a success or after quit are ignored.
 */
package com.melvetra.HunterCommon.QR;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvetra.HunterCommon.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan loop on the UI thread: asks the camera for one preview frame at a time, decodes it
 * on a background thread with zxing, and gives the first code read to the scan view. After a
 * decode it waits until the view sends restart_preview.
 */
final class CaptureHandler extends Handler {

	private static final int MSG_FRAME = 1;
	private static final int MSG_DECODED = 2;
	private static final int MSG_FAILED = 3;

	/**
	 * PREVIEW means a frame request is outstanding, SUCCESS means the loop is stopped and may be
	 * restarted, and DONE means quit ran and restart does nothing.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final ScanView view;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;

	CaptureHandler(ScanView view, Collection<BarcodeFormat> formats, String characterSet,
			CameraManager cameraManager) {
		super(Looper.getMainLooper());
		this.view = view;
		this.cameraManager = cameraManager;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null)
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_FRAME)
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
		// Starting in SUCCESS is what lets the restartPreviewAndDecode call below arm the first
		// frame request; the preview is started first because requestPreviewFrame drops requests
		// while it is stopped.
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	/**
	 * Runs on the decode thread; HybridBinarizer turns the frame's luminance into black and white,
	 * and decodeWithState reuses the hints set in the constructor.
	 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					cameraManager.buildLuminanceSource(data, width, height)));
			result = reader.decodeWithState(bitmap);
		} catch (ReaderException e) {
			// no code in this frame
		} catch (RuntimeException e) {
			// a frame of the wrong size
		} finally {
			// Done in finally so the reader's per-decode state is cleared whatever the outcome.
			reader.reset();
		}
		// The outcome returns to the main thread as a message, so state is only read and written
		// on that thread.
		if (result != null)
			obtainMessage(MSG_DECODED, result).sendToTarget();
		else
			sendEmptyMessage(MSG_FAILED);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			state = State.SUCCESS;
		} else if (message.what == MSG_DECODED) {
			// Only the first code read in a round is handed on; a result that arrives after quit
			// finds DONE and is dropped.
			if (state == State.PREVIEW) {
				state = State.SUCCESS;
				view.handleDecode((Result) message.obj, null);
			}
		} else if (message.what == MSG_FAILED) {
			if (state == State.PREVIEW)
				cameraManager.requestPreviewFrame(decodeHandler, MSG_FRAME);
		}
	}

	/**
	 * State goes to DONE first so messages still dispatched are ignored; then the preview and its
	 * pending callback stop, the decode looper quits and queued results are removed.
	 */
	void quit() {
		state = State.DONE;
		cameraManager.stopPreview();
		decodeThread.quit();
		removeMessages(MSG_DECODED);
		removeMessages(MSG_FAILED);
	}

	private void restartPreviewAndDecode() {
		// Acts only from SUCCESS, so a restart_preview sent while a frame is already pending
		// cannot arm a second request.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeHandler, MSG_FRAME);
			view.drawViewfinder();
		}
	}
}
