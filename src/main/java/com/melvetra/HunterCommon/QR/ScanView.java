/*
 * The contract between the scan screen and CaptureHandler, which calls handleDecode with a null
 * bitmap and calls drawViewfinder each time it arms a frame request.
 */
package com.melvetra.HunterCommon.QR;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

/**
 * The screen a CaptureHandler decodes for: it owns the camera and the viewfinder and is told each
 * decoded code.
 */
public interface ScanView {

	ViewfinderView getViewfinderView();

	Handler getHandler();

	CameraManager getCameraManager();

	void handleDecode(Result codeResult, Bitmap bitmap);

	void drawViewfinder();

	Activity getActivity();
}
