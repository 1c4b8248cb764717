/*
 * Scanning activity, built on the video-playback base, that switches among QR, TV and image modes
 * and feeds screenshots to two decode threads. requestQRScreenshot and requestTvScreenshot retry
 * every 500 ms until a callback, the SDK and a framing rectangle are all available.
 * onScreenshotImage stores each frame in the matching thread's DecodeFrame and notifies that
 * thread. The QR thread decodes with ZXing and posts hits through mHandler, asking for another
 * frame only after a miss. The TV thread passes luminance to ImageGenerator and always asks for
 * the next frame, so each loop runs until its request flag is cleared.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talvevia.VideoPlayback.app.VideoPlayback.ScreenshotListener;
import cn.talvevia.VideoPlayback.app.VideoPlayback.VideoPlayback;
import cn.talvevia.talvevia.ImageTargets.QcarLog;
import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.Scanner.ImageConverter;
import cn.talvevia.talvevia.Scanner.ImageGenerator;
import cn.talvevia.talvevia.Scanner.callback.ScanCallback;
import cn.talvevia.talvevia.Scanner.callback.ScanController;
import cn.talvevia.talvevia.Scanner.callback.ScanType;
import cn.talvevia.talvevia.imageutil.YuvConverter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class QCARScannerActivity extends VideoPlayback implements ScanController {

  /**
   * Set by onSDKReady; until then screenshot requests keep retrying and onResume shows the waiting
   * dialog.
   */
  private boolean mbSDKReady = false;

  static {
    // must load this lib.
    loadLibrary("imageutils");
  }

  /**
   * Single frame slot filled by onScreenshotImage under the owning thread's monitor; a newer frame
   * overwrites one that has not been consumed.
   */
  static class DecodeFrame {
    int[] pixels;
    int width;
    int height;
  }

  public class QRDecodeThread extends Thread {
    public boolean stopped = false;
    DecodeFrame frame = new DecodeFrame();
    final QCARScannerActivity activity = QCARScannerActivity.this;

    @Override
    public void run() {
      while (!stopped) {
        ImageConverter luminance = null;
        // On the first pass no frame has arrived, so the thread requests a screenshot before its
        // first wait.
        if (frame != null && frame.pixels != null) {
          byte[] temp = new byte[frame.width * frame.height];
          YuvConverter.toLuminance(frame.pixels, frame.width, frame.height, temp);
          try {
            luminance = new ImageConverter(temp, frame.width, frame.height, 1);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        if (luminance != null) {
          Result result = decodeImage(luminance);
          if (result != null) {
            // A hit is posted instead of being delivered from this thread, and no new screenshot
            // is requested, so QR frames stop until requestQRScreenshot is called again.
            mHandler.post(new QrResultRunnable(this).setResult(result));
          }
          else {
            // decode fail, try again
            requestQRScreenshot();
          }
        }
        else {
          // null image, retry
          requestQRScreenshot();
        }
        synchronized (this) {
          try {
            // The wait is unconditional, so a frame is processed only after a notify from
            // onScreenshotImage; an interrupt from onDestroy breaks the loop.
            wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
            break;
          }
        }
      }
    }
  };

  /**
   * Like QRDecodeThread's wait-and-notify loop, but it waits only while no frame is pending, and
   * it generates a TV result instead of decoding QR.
   */
  public class TVDecodeThread extends Thread {
    public boolean stopped = false;
    DecodeFrame frame = new DecodeFrame();

    @Override
    public void run() {
      while (!stopped) {
        int[] pixels;
        int width;
        int height;
        // The frame is taken and the slot cleared under the lock, so one frame is never converted
        // twice and a frame that arrives during conversion is kept for the next pass.
        synchronized (this) {
          pixels = frame.pixels;
          width = frame.width;
          height = frame.height;
          frame.pixels = null;
        }
        if (pixels != null) {
          byte[] temp = new byte[width * height];
          YuvConverter.toLuminance(pixels, width, height, temp);
          findTVImage(temp, width, height);
        }

        synchronized (this) {
          try {
            // Rechecking the slot under the lock catches a notify sent while findTVImage was
            // running, which would otherwise be missed.
            if (frame.pixels == null) {
              wait();
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
            break;
          }
        }
      }
    }
  };


  QRDecodeThread mDecodeThread;
  TVDecodeThread mTVDecodeThread;

  /**
   * Starting mode; onScreenshotImage and the scan start methods route by this value.
   */
  ScanType meCurMode = ScanType.ScanTypeQR;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both threads start here; the request methods return at once until startQRScan or startTVScan
    // sets their flags.
    mDecodeThread = new QRDecodeThread();
    mDecodeThread.start();

    mTVDecodeThread = new TVDecodeThread();
    mTVDecodeThread.start();
  }


  ScanCallback mCallback;

  /**
   * Setting the callback starts a screenshot request for the current mode, which does nothing
   * unless that mode's request flag is already set.
   */
  public void setScanCallback(ScanCallback impl) {
    mCallback = impl;
    // will request screen shot when impl is set
    if (meCurMode == ScanType.ScanTypeTV) {
      requestTvScreenshot();
    }
    else if (meCurMode == ScanType.ScanTypeQR) {
      requestQRScreenshot();
    }
  }

  @Override
  public void setActiveModel(ScanType type) {
    // The mode is stored first because startTVScan proceeds only in TV mode and onScreenshotImage
    // routes frames by it.
    meCurMode = type;
    if (meCurMode == ScanType.ScanTypeImage) {
      stopQRScan();
      enableTracking();
    }
    else if (meCurMode == ScanType.ScanTypeTV) {
      stopQRScan();
      disableTracking();
      startTVScan();
    }
    else if (meCurMode == ScanType.ScanTypeQR) {
      disableTracking();
      startQRScan();
    }
  }

  public ScanType getActiveModel() {
    return meCurMode;
  }

  @Override
  protected void onDestroy() {
    // The stopped flag ends a loop between passes, and interrupt wakes a thread blocked in wait()
    // so that it leaves through its InterruptedException branch.
    if (mDecodeThread != null) {
      mDecodeThread.stopped = true;
      mDecodeThread.interrupt();
    }

    if (mTVDecodeThread != null) {
      mTVDecodeThread.stopped = true;
      mTVDecodeThread.interrupt();
    }

    super.onDestroy();
  }


  /**
   * Runs on the TV decode thread; non-negative sizes produce a generated string for the callback,
   * negative sizes post a TV UI refresh, and both paths request the next screenshot at once.
   */
  private void findTVImage(byte[] bytes, int width, int height) {
    if (width >= 0 && height >= 0) {
      String result = ImageGenerator.generate(bytes, width, height);
      mCallback.onTVScanResultGenerate(result);

      // no delay for next decode
      requestTvScreenshot();
    }
    else {
      mHandler.post(new UpdateTVUIRunnable(this));
      requestTvScreenshot();
    }
  }

  /**
   * Builds a fresh reader limited to QR_CODE for each frame; a null source, or a frame where no
   * code is found, yields null.
   */
  private Result decodeImage(LuminanceSource src) {
    MultiFormatReader mQRReader = new MultiFormatReader();
    Map<DecodeHintType, Object> hints =
        new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    EnumSet<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
    decodeFormats.add(BarcodeFormat.QR_CODE);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    mQRReader.setHints(hints);
    if (src != null) {
      BinaryBitmap bitmap =
          new BinaryBitmap(new HybridBinarizer(src));
      Result pResult;
      try {
        pResult = mQRReader.decodeWithState(bitmap);
        if (pResult != null) {
          Log.w("barcode test", "decode text is " + pResult.getText());
        }
        return pResult;
      } catch (NotFoundException e) {
        e.printStackTrace();
      } finally {
        mQRReader.reset();
      }
    }
    return null;
  }


  @Override
  public void startQRScan() {
    // The isScanning guard stops repeated starts from launching parallel request chains.
    if (!isScanning) {
      isScanning = true;
      disableTracking();
      mbRequestQRScreenshot = true;
      requestQRScreenshot();
    }
  }

  @Override
  public void stopQRScan() {
    if (isScanning) {
      isScanning = false;
    }
    // Clearing the flag makes each pending QR retry return at the top of requestQRScreenshot,
    // which ends the chain.
    mbRequestQRScreenshot = false;
  }

  @Override
  public void startTVScan() {
    if (isTVScannMode()) {
      mbRequestTVScreenshot = true;
      requestTvScreenshot();
    }
  }

  @Override
  public void stopTVScan() {
    // Pending TV retries check this flag and stop re-posting once it is false.
    mbRequestTVScreenshot = false;
  }

  private boolean isQRScannMode() {
    return meCurMode == ScanType.ScanTypeQR;
  }

  private boolean isTVScannMode() {
    return meCurMode == ScanType.ScanTypeTV;
  }

  /**
   * isScanning gates QR frame delivery in onScreenshotImage and result delivery in
   * QrResultRunnable.
   */
  boolean isScanning = false;
  boolean mbRequestQRScreenshot = false;

  @Override
  protected View getUserView() {
    return mCallback.getRootView();
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean onlyImageFile) {
  }

  @Override
  public void requestRefreshData() {
  }

  @Override
  public void requestRefreshUI() {
  }

  @Override
  protected boolean onRequest(ServerRequest sr) {
    return false;
  }


  @Override
  public void setTrunkingConfig(String configPath) {
    try {
      setConfigPath(configPath);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }



  @Override
  public void onScreenshotImage(int[] pixels, int width, int height, ScreenshotListener.PixelFormat format) {
    // QR frames are stored only while scanning in QR mode, but TV frames need only TV mode; the
    // fields are written while holding the thread's monitor, which notify requires.
    if (this.isQRScannMode() && isScanning) {
      synchronized (mDecodeThread) {
        mDecodeThread.frame.pixels = pixels;
        mDecodeThread.frame.width = width;
        mDecodeThread.frame.height = height;
        mDecodeThread.notify();
      }
    }
    else if (isTVScannMode()) {
      synchronized (mTVDecodeThread) {
        mTVDecodeThread.frame.pixels = pixels;
        mTVDecodeThread.frame.width = width;
        mTVDecodeThread.frame.height = height;
        mTVDecodeThread.notify();
      }
    }
  }

  @Override
  public void setMoviePath(String path) {
  }

  @Override
  public void startMovie(boolean autoHideUI) {
  }

  @Override
  public void onResume() {
    super.onResume();

    if (mCallback != null && mCallback.getRootView() != null) {
      mCallback.getRootView().setBackgroundColor(
          getResources().getColor(android.R.color.black));
    }
    
    // Each resume before onSDKReady shows a new waiting dialog; onPause and onSDKReady dismiss it.
    if (!mbSDKReady) {
      mWaitingDialog = new PopupDialog2(this);
      mWaitingDialog.setTitleValue("");
      mWaitingDialog.setMessageRes(R.string.waiting_message);
      mWaitingDialog.setBackgroundRes(R.drawable.livevideo_toast_bg);
      mWaitingDialog.show();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mCallback != null && mCallback.getRootView() != null) {
      mCallback.getRootView().setBackgroundColor(
          getResources().getColor(android.R.color.black));
    }
    hideSDKWaitingDialog();
  }

  @Override
  public void pauseMovie() {
  }

  PopupDialog2 mWaitingDialog;
  private void hideSDKWaitingDialog(){
    if(mWaitingDialog!=null&&mWaitingDialog.isShowing()){
      try {
        mWaitingDialog.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  boolean mbRequestTVScreenshot = false;
  final void requestTvScreenshot() {
    // Every delayed TV retry re-enters here, so stopTVScan ends the loop at this check.
    if (!mbRequestTVScreenshot) {
      return;
    }

    // With the callback, the SDK and a framing rectangle all ready, the screenshot is requested at
    // once; otherwise a retry is posted for 500 ms later.
    if (mCallback != null && mbSDKReady) {
      if (mCallback.getTVFramingRect() != null) {
        requestScreenshot(mCallback.getTVFramingRect());
      }
      else {
        mHandler.postDelayed(new RequestTvScreenshotRunnable(this), 500);
      }
    }
    else {
      mHandler.postDelayed(new RetryTvScreenshotRunnable(this), 500);
    }
  }

  final void requestQRScreenshot() {
    if (!mbRequestQRScreenshot) {
      return;
    }

    if (mCallback != null && mbSDKReady) {
      if (mCallback.getQRFramingRect() != null) {
        // Unlike the TV path, a ready QR request is still delayed 500 ms, and QRScreenshotRunnable
        // reads the framing rectangle again when it runs, so each missed decode waits about 500 ms
        // before the next frame.
        mHandler.postDelayed(new QRScreenshotRunnable(this), 500);
      }
      else {
        mHandler.postDelayed(new RetryQRFramingRunnable(this), 500);
      }
    }
    else {
      mHandler.postDelayed(new RetryQRCallbackRunnable(this), 500);
    }
  }

  boolean mbFlag = false;
  @Override
  public boolean setFlashFlag(boolean flag) {
    // The stored flag changes only when the requested state differs and setFlashTorchMode
    // succeeds; asking for the current state returns false.
    if (mbFlag != flag && setFlashTorchMode(flag)) {
      mbFlag = flag;
      return true;
    }

    return false;
  }

  @Override
  public boolean getFlashFlag() {
    return mbFlag;
  }

  /**
   * Logs and returns false when the library cannot be linked or loading is not permitted, instead
   * of throwing.
   */
  public static boolean loadLibrary(String nLibName) {
    try {
      System.loadLibrary(nLibName);
      QcarLog.logInfo("Native library lib" + nLibName + ".so loaded");
      return true;
    } catch (UnsatisfiedLinkError ulee) {
      QcarLog.logError("The library lib" + nLibName + ".so could not be loaded");
    } catch (SecurityException se) {
      QcarLog.logError("The library lib" + nLibName + ".so was not allowed to be loaded");
    }

    return false;
  }

  @Override
  protected void onSDKReady() {
    // Lets the retrying screenshot requests go through on their next 500 ms attempt.
    mbSDKReady = true;
    hideSDKWaitingDialog();
  }

  @Override
  protected void onTargetVisible(String targetName) {
    // Target visibility events are dropped while no callback is set.
    if(mCallback!=null){
      mCallback.onTargetVisible(targetName);
    }
  }

  @Override
  protected void onTargetInVisible(String targetName) {
    if(mCallback!=null){
      mCallback.onTargetInvisible(targetName);
    }
  }

}
