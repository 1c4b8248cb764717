/*
 * Declares a callback contract: scan results and TV output arrive as strings, visibility changes
 * carry a uid, and the implementer supplies two framing Rects and a root View.
 */
package cn.talvevia.talvevia.Scanner.callback;

import android.graphics.Rect;
import android.view.View;

public interface ScanCallback {
	
	void onQrCodeScanned(String qrCode);
	
    void onObjectSelected();
	
	void onTVScanResultGenerate(final String contentResource);

	Rect getTVFramingRect();
	Rect getQRFramingRect();
	View getRootView();

	void onTargetVisible(final String uid);
	void onTargetInvisible(final String uid);
	
	void updateTVUI();

	void onSDKReady();
	
	
}
