/*
 * Completion callback that ImageSaver.notifyMediaScanner passes to
 * MediaScannerConnection.scanFile. It only logs the scanned path and the resulting URI under
 * ImageSaver's tag.
 */
package General.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    /** receive the status of the scan. */
    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        LogUtils.debugLog(ImageSaver.class, "ExternalStorage Scanned " + path + ":");
        LogUtils.debugLog(ImageSaver.class, "ExternalStorage uri=" + uri);
    }
}
