/*
 * Connects a web page shown in WebHomeActivity to native features: HTTP requests, dialogs, camera
 * screenshots, gallery picking and multi-image upload, QR sharing, and display, cookie and version
 * queries. Each public method takes strings from script and reports back by building a script call
 * such as "name(args)" and passing it to webHome.excCallback. Most entry points lock on the
 * activity, check that it is not destroyed and is showing, post UI work to its handler, and run
 * network work on new threads. Some flows span several calls: uploadGallery stores the request in
 * jsonfun for setUploadImages, getCookies keeps its callback for onActivityResult, and
 * shareQrMessageToWeibo keeps one for onSucess and onError.
 */
package com.melvetra.HunterCommon.WebInterface.Actions;

import General.Share.ShareHelper;
import General.Share.ShareListener;
import General.Share.SharePanel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvetra.HunterCommon.QR.QrCodeUtil;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction;
import com.melvetra.HunterCommon.WebInterface.Dto.AjaxError;
import com.melvetra.HunterCommon.WebInterface.Dto.AjaxObj;
import com.melvetra.HunterCommon.WebInterface.Dto.AjaxResponse;
import com.melvetra.HunterCommon.WebInterface.Dto.ShareQrMessageObj;
import com.melvetra.HunterCommon.WebInterface.Dto.UploadGalleryObj;
import com.melvetra.HunterCommon.WebInterface.ViewJumper;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;
import com.melvetra.HunterCommon.interfaces.FileCacheListener;
import com.melvetra.HunterCommon.util.BitmapUtils;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.DownloadCache;
import com.melvetra.HunterCommon.Widget.Activity.MultipleChoicePicActivity;
import com.melvetra.HunterCommon.util.Utility;

import th.ellazo.ApiError;
import th.ellazo.service2.ApiClientFactory;
import th.ellazo.url.request.ApiResponse;
import th.ellazo.url.request.ProgressMonitor;
import th.ellazo.url.request.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The unchecked suppression covers the cast of the Gson result to a HashMap in showView.
 */
@SuppressWarnings("unchecked")
public class Client implements ShareListener, WebHomeAction {

	/**
	 * Parsed upload request: written by the one-argument uploadGallery and read later by
	 * setUploadImages and submitImages, so a newer uploadGallery call replaces it.
	 */
	UploadGalleryObj jsonfun;
	/**
	 * Created per upload batch in setUploadImages; its message, maximum and progress are then
	 * driven from submitImages and its ProgressMonitor.
	 */
	ProgressDialog progressdialog;
	/**
	 * Owning activity; onActivityExit sets it to null, which is why ajax and submitImages copy it
	 * to a local before use.
	 */
	WebHomeActivity webHome;
	private final static String TAG = "Client";
	/**
	 * Prefix of screenshot file names, followed by the current time in milliseconds and ".png".
	 */
	private static final String FILE_PREF = "TreasureHunter_";
	/**
	 * Value that getName hands back to the page.
	 */
	private static final String ClientName = "android2.0";
	private ShareHelper mShare;
	/**
	 * Share content; text, image and link are filled by shareQrMessageToWeibo before the panel is
	 * shown.
	 */
	private SharePanel mShareBase;
	/**
	 * Last callback given to getCookies, kept so onActivityResult can send the cookies again.
	 */
	String cookieCallback;
	/**
	 * Path of the last screenshot saved by the previewing branch of screenShot.
	 */
	String lastPicture = null;
	/**
	 * Pending share callback; set when a share starts and cleared after the first success or error
	 * report.
	 */
	private String shareCallback = null;
	public Client(WebHomeActivity webHome) {
		this.webHome = webHome;
		mShare = new ShareHelper();
		// The panel is given this object as its ShareListener, so share outcomes come back to
		// onSucess and onError here.
		mShareBase = new SharePanel(this.webHome, R.style.MyDivShare, this);
	}

	/**
	 * Finishes the activity and sends nothing back to the page.
	 */
	public void exit() {
		webHome.finish();
	}

	/**
	 * Does nothing when the activity is not showing at call time; the check is repeated on the UI
	 * thread because the activity can be destroyed between post and run.
	 */
	public void alert(final String message) {
		synchronized (webHome) {
			if (!webHome.isDestroied()) {
				if (webHome.isShowing())
					webHome.getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!webHome.isDestroied())
								DialogHelper.showConfirm(webHome, null,
										message, null);
						}
					});
			}
		}
	}

	/**
	 * Passes a null onCanceled, so cancelling this dialog takes the branch that sets
	 * WebHomeActivity.isExit.
	 */
	public void alert(String title, String message, String buttons) {
		alert(title, message, buttons, null);
	}

	/**
	 * jsonValue is parsed into AjaxObj on a new thread, and the request runs there. The result
	 * goes to obj.success only for status OK. Any other status, including ones from a server
	 * exception, goes to obj.failure. Other exceptions go to obj.error. For example, a 404
	 * produces "fail(<jsonValue>,{status:404,...})" when failure is "fail".
	 */
	public void ajax(final String jsonValue) {
		synchronized (webHome) {
			if (!webHome.isDestroied()) {
				if (webHome.isShowing()){
				new Thread() {
					public void run() {
						// Local copy so that onActivityExit nulling the field cannot change the
						// reference mid-request.
						final WebHomeActivity webHome = Client.this.webHome;
						if (webHome == null || webHome.isDestroied())
							return;
						final Gson serializer = new Gson();
						@SuppressWarnings("deprecation")
						final AjaxObj obj = serializer.fromJson(
								jsonValue, AjaxObj.class);
						// The waiting dialog is shown on the UI thread and hidden by the matching
						// post at the end of run.
						webHome.getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (!webHome.isDestroied()) {
									if (webHome.isShowing())
										webHome.showWaitingDialog();
								}
							}
						});
						try {
							// With no uri there is no request and no callback; only the waiting
							// dialog is shown and hidden.
							if (obj.uri != null) {
								RequestBuilder request = ApiClientFactory
										.getInstance().newRequest(obj.uri);
								// Headers are added with add, so a name the request already has
								// gains another value instead of replacing it.
								if (obj.headers != null && obj.headers.size() > 0) {
									org.springframework.http.HttpHeaders headers = request.headers();
									for (String key : obj.headers.keySet()) {
										headers.add(key, obj.headers.get(key));
									}
								}
								if (obj.params != null && obj.params.size() > 0) {
									for (String key : obj.params.keySet()) {
										request.addParam(key,
												obj.params.get(key));
									}
								}
								ApiResponse response = null;
								try{
									// Only the exact, case-sensitive string "POST" sends a POST;
									// null, "post" or any other method sends a GET.
									if (obj.method != null
											&& obj.method.equals("POST")) {
										response = request.post();
									} else {
										response = request.get();
									}
								}catch(ApiError.ServerException e){
									response=e.getResponse();
								}
								if (webHome == null)
									return;
								// A null response produces no callback at all.
								if (response != null) {
									AjaxResponse ajaxRes = new AjaxResponse();
									ajaxRes.status = response.getStatusCode();
									ajaxRes.headers = serializer.toJson(response.getHeaders());
									ajaxRes.body = response.getBody();
									
									final StringBuffer callback = new StringBuffer();
									// Only exactly 200 OK counts as success; 201 or 204, for
									// example, go to failure.
									if(response.getStatus()==org.springframework.http.HttpStatus.OK)
										callback.append(obj.success).append("(").append(jsonValue).append(",").append(serializer.toJson(ajaxRes)).append(")");
									else
										callback.append(obj.failure).append("(").append(jsonValue).append(",").append(serializer.toJson(ajaxRes)).append(")");
									webHome.excCallback(callback.toString());
								}

							}
						} catch (Exception e) {
							AjaxError err = new AjaxError();
							err.message=e.getMessage();
							if (webHome == null)
								return;
							final StringBuffer callback = new StringBuffer();
							callback.append(obj.error)
									.append("(").append(jsonValue).append(",")
									.append(serializer.toJson(err)).append(")");

							webHome.excCallback(callback.toString());
						}
						// Runs on every path that leaves the try normally, so the dialog shown at
						// the start is hidden.
						webHome.getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (!webHome.isDestroied()) {
									if (webHome.isShowing())
										webHome.hideWaitingDialog();
								}
							}
						});
					}
				}.start();
				}
			}
		}
	}

	/**
	 * b1 controls the vertical scroll bar and b2 the horizontal one. The WebView is changed
	 * directly on the calling thread, not posted.
	 */
	public void setScrollBarEnable(boolean b1, boolean b2) {
		synchronized (webHome) {
			if (!webHome.isDestroied()) {
				if (webHome.isShowing()) {
					webHome.mWebView.setHorizontalScrollBarEnabled(b2);
					webHome.mWebView.setVerticalScrollBarEnabled(b1);
				}
			}
		}
	}

	/**
	 * buttons uses ';' between buttons, ',' between pairs and '=' between key and value. For
	 * example, "content=OK,action=ok;content=No" yields two buttons, only the first with an
	 * action. A pair without '=' is skipped, and for "a=b=c" only "b" is kept.
	 */
	public void alert(final String title, final String message,
			final String buttons, final String onCanceled) {
		synchronized (webHome) {
			if (!webHome.isDestroied()) {
				if (webHome.isShowing()) {
					webHome.getHandler().post(new Runnable() {
						@Override
						public void run() {

							ArrayList<HashMap<String, String>> arrButtons = new ArrayList<HashMap<String, String>>();
							if (buttons != null) {
								String[] btns = buttons.split(";");
								if (btns != null && btns.length > 0) {
									for (String btn : btns) {
										HashMap<String, String> hashButtons = new HashMap<String, String>();
										arrButtons.add(hashButtons);
										String[] keys = btn.split(",");
										for (String key : keys) {
											String[] item = key.split("=");
											if (item != null && item.length > 1) {
												hashButtons.put(item[0],
														item[1]);
											}
										}
									}
								}
							}
							PopupDialog dlg = new PopupDialog(webHome)
									.setTitleText(title).setMessage(message);
							for (HashMap<String, String> hashButtons : arrButtons) {
								// A button's action is called as "action()" with no arguments
								// after the dialog is cancelled; a button without an action only
								// closes it.
								final String action = hashButtons.get("action");
								dlg.setPositiveButton(hashButtons.get("content"),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
												if (action != null) {
													webHome.excCallback(new StringBuilder()
															.append(action)
															.append("()")
															.toString());
												}
											}
										});
							}

							// A non-empty onCanceled is called as "onCanceled()" on cancel;
							// otherwise no cancel listener is set and the static
							// WebHomeActivity.isExit flag is set instead.
							if (onCanceled != null && !onCanceled.equals("")) {
								dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(
											DialogInterface dialog) {

										webHome.excCallback(new StringBuilder()
												.append(onCanceled)
												.append("()").toString());
									}
								});
							} else
								WebHomeActivity.isExit = true;
							// Checked again on the UI thread because the activity can be destroyed
							// after the post.
							if (!webHome.isDestroied())
								dlg.show();
						}
					});
				}
			}
		}
	}

	/**
	 * Converts the last raw preview frame to JPEG at quality 80, using the preview format and size
	 * from the camera parameters. l is 0, so the crop is the whole frame; a 640x480 preview gives
	 * Rect(0, 0, 640, 480).
	 */
	private byte[] getPreviewFrameJpeg() {
		int l = 0;
		byte[] data = webHome.mCamera.getLastPreviewFrame();
		Camera camera = webHome.mCamera.getCamera();
		YuvImage image = new YuvImage(data, camera.getParameters()
				.getPreviewFormat(), camera.getParameters().getPreviewSize().width, camera
				.getParameters().getPreviewSize().height, null);
		ByteArrayOutputStream jpegFactory = new ByteArrayOutputStream();
		image.compressToJpeg(new Rect(0, l, camera.getParameters()
				.getPreviewSize().width, camera.getParameters()
				.getPreviewSize().height - l), 80, jpegFactory);
		return jpegFactory.toByteArray();
	}

	/**
	 * Writes a PNG and returns compress's result, or false on an I/O error. The stream is closed
	 * in finally even when compress throws.
	 */
	private static boolean saveBitmap(Bitmap bitmap, String filename) {
		try {
			java.io.FileOutputStream out = new java.io.FileOutputStream(filename);
			try {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/**
	 * Decodes the frame sampled to the camera surface size and copies it to a mutable ARGB_8888
	 * bitmap so a Canvas can draw on it. It then paints a capture of the WebView at the origin
	 * over it. Scaling happens only when both width and height differ: a 1280x720 decode for a
	 * 1080x1920 view is scaled, but 1080x720 is not. It returns null if decoding or the WebView
	 * capture yields null.
	 */
	final Bitmap composeImage(byte[] data) {

		Bitmap btp = null;
		int cameraViewHeight = webHome.mCamera.getSurfaceView().getHeight();
		int cameraViewWidth = webHome.mCamera.getSurfaceView().getWidth();
		btp = BitmapUtils.decodeSampledBytes(data, cameraViewWidth,
				cameraViewHeight);
		if (btp != null) {
			Bitmap result;
			if (btp.getWidth() != cameraViewWidth
					&& btp.getHeight() != cameraViewHeight) {
				Bitmap scaleBitmap = Bitmap.createScaledBitmap(btp, cameraViewWidth,cameraViewHeight, true);
				result = scaleBitmap.copy(Bitmap.Config.ARGB_8888, true);
				scaleBitmap.recycle();
			} else
				result = btp.copy(Bitmap.Config.ARGB_8888, true);
			btp.recycle();
			// draw the overlay layer into result picture
			Canvas canvas = new Canvas(result);
			Bitmap webViewBitmap = Utility.captureView(webHome.mWebView);
			if (webViewBitmap != null) {
				canvas.drawBitmap(webViewBitmap, 0, 0, null);
				return result;
			}
		}
		return null;
	}

	/**
	 * Saves under external storage in DCIM/Camera/TreasureHunter_<millis>.png. Callbacks take two
	 * shapes: the previewing branch reports "(ok, shareEnabled)" with the share-enabled setting as
	 * a boolean, while the other paths report only "(true)" or "(false)". Nothing is reported when
	 * the external storage directory is null.
	 */
	public void screenShot(String callback) {
		try {
			boolean ret = false;
			File file = Environment.getExternalStorageDirectory();
			if (file != null) {
				String sDir = file.getAbsolutePath() + "/DCIM/Camera/";
				file = new File(sDir);
				// Either an existing directory or one that was just created lets the capture go
				// on; otherwise the method falls through to the "(false)" callback.
				if (file.exists() || file.mkdirs()) {
					String filename = sDir + FILE_PREF
							+ System.currentTimeMillis() + ".png";
					if (webHome.mCamera.isPreviewing()) {
						Camera mCamrea = webHome.mCamera.getCamera();
						// The preview frame is grabbed now, before takePicture, and that captured
						// frame is what is later composed and saved.
						final byte[] previewFrameJpeg = getPreviewFrameJpeg();
						if (previewFrameJpeg != null) {
							final String filename1 = filename;
							final String callback1 = callback;
							if (mCamrea != null) {
								mCamrea.getParameters().setPictureSize(320, 240);
								mCamrea.takePicture(null, null,
										new Camera.PictureCallback() {
											@Override
											public void onPictureTaken(byte[] data,Camera cam) {

											}
										});
								// The result for this branch comes only from this task, which runs
								// on the handler after 200 ms, composes the frame with the WebView
								// overlay, saves it, and then reports.
								webHome.mHandler
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											Bitmap composeImage = composeImage(previewFrameJpeg);
											if (composeImage != null) {
												boolean ret = saveBitmap(composeImage,filename1);
												composeImage.recycle();
												if (ret) {
													// On success the file is broadcast for media
													// scanning and remembered as lastPicture before the
													// page is told.
													allScan(filename1);
													lastPicture = filename1;
													webHome.excCallback(new StringBuilder(String.valueOf(callback1)).append("(true, ").append(
															HunterServerSetting.getInstance()
															.getSystem().getThirdApiSetting().isWeiboShareEnabled()).append(")").toString());
													return;
												}
											}
											webHome.excCallback(new StringBuilder(String.valueOf(callback1)).append("(false, ").append(
													HunterServerSetting.getInstance()
													.getSystem().getThirdApiSetting().isWeiboShareEnabled()).append(")").toString());
										}

									}, 200);
							}
							
							return;
						}
					} else {
						Camera camera = webHome.mCamera.getCamera();
						if (camera != null) {
							
							camera.getParameters().setPictureSize(320, 240);
							camera.takePicture(null, null, new Camera.PictureCallback() {
								@Override
								public void onPictureTaken(byte[] data,Camera cam) {

								}
							});
						}
						// In this branch success means only that a file already exists at the
						// freshly generated name.
						ret = new File(filename).exists();

						if (ret) {
							webHome.excCallback(new StringBuilder(String.valueOf(callback))
									.append("(true)").toString());
							return;
						}
					}
				}
				webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("(false)")
						.toString());
			}

		} catch (Exception e) {
			webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("(false)")
					.toString());
		}
	}

	/**
	 * Computed once when the class loads: the hash of the lower-cased DCIM/Camera path, as a
	 * decimal string, passed to the gallery as the bucketId query parameter.
	 */
	final static String CAMERA_IMAGE_BUCKET_ID = String.valueOf((Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera")
			.toLowerCase().hashCode());

	/**
	 * Opens the external images content URI filtered to that bucket on the UI thread; only a log
	 * line results when no activity can handle it.
	 */
	public void showGallery() {
		webHome.getHandler().post(new Runnable() {
			@Override
			public void run() {
				Intent result = new Intent();
				Uri url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				result = new Intent(Intent.ACTION_VIEW, url.buildUpon().appendQueryParameter("bucketId", CAMERA_IMAGE_BUCKET_ID).build());
				result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				result.putExtra("mediaTypes", 1);

				try {
					webHome.startActivity(result);
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "Could not start gallery activity", e);
				}
			}

		});
	}

	/**
	 * Produces, for example, "cb('android2.0')".
	 */
	public void getName(String callback) {
		webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('"
				+ ClientName + "')").toString());
	}

	/**
	 * Only the exact string "true" turns fullscreen on; anything else, null included, clears the
	 * flag.
	 */
	public void setFullscreen(String fullscreen) {

		final String full = fullscreen;
		webHome.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (full != null && full.compareTo("true") == 0)
					webHome.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				else
					webHome.getWindow()
							.clearFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
	}

	/**
	 * 0, 1 and -1 are the platform's landscape, portrait and unspecified orientation values; any
	 * other string, or null, is ignored.
	 */
	public void setScreenOrientation(String orientation) {

		final String orient = orientation;

		webHome.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (orient != null) {
					if (orient.compareTo("land") == 0)
						webHome.setRequestedOrientation(0);
					else if (orient.compareTo("port") == 0)
						webHome.setRequestedOrientation(1);
					else if (orient.compareTo("default") == 0)
						webHome.setRequestedOrientation(-1);
				}
			}
		});

	}

	/**
	 * Sends the cookies as a JSON object inside a single-quoted string, for example
	 * "cb('{\"sid\":\"x\"}')", and keeps the callback for onActivityResult.
	 */
	public void getCookies(String callback) {
		cookieCallback = callback;
		webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
				.append(getCookiesValues()).append("')").toString());
	}

	/**
	 * Cookies with the same name collapse to one entry, with the later one in iteration order
	 * winning.
	 */
	private String getCookiesValues() {
		Map<String, String> cookies = new HashMap<String, String>();
		for (java.net.HttpCookie cookie : ServerErrorHandler.getCookies())
			cookies.put(cookie.getName(), cookie.getValue());
		Gson s = new Gson();
		return s.toJson(cookies);
	}

	/**
	 * Sends "cb('<args>')" when arguments are set and "cb()" with no argument when they are null.
	 */
	public void getUrlArgs(String callback) {

		if (webHome.urlArgs != null)
			webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
					.append(webHome.urlArgs).append("')").toString());
		else
			webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("()")
					.toString());
	}

	public void setUrlArgs(String urlArgs) {
		webHome.urlArgs = urlArgs;
	}

	/**
	 * Width and height are sent as JSON strings inside a single-quoted literal, for example
	 * "cb('{\"width\":\"1080\",\"height\":\"1920\"}')".
	 */
	public void getDisplay(String callback) {
		Display display = webHome.getWindowManager().getDefaultDisplay();
		webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
				.append("{\"width\":\"").append(display.getWidth())
				.append("\",").append("\"height\":\"")
				.append(display.getHeight()).append("\"}").append("')")
				.toString());
	}

	/**
	 * The density goes out as a quoted string such as "cb('2.0')", not as a number.
	 */
	public void getDensity(String callback) {
		DisplayMetrics DisplayMetrics = webHome.getBaseContext().getResources()
				.getDisplayMetrics();
		float density = DisplayMetrics.density;
		webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
				.append(String.valueOf(density)).append("')").toString());
	}

	public void getVersion(String callback) {
		webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
				.append(ServerErrorHandler.getClientVersion().toString())
				.append("')").toString());
	}

	public void fileScan(String filePath) {
		Uri uri = Uri.parse(filePath);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		webHome.sendBroadcast(intent);
	}

	public void allScan(String filePath) {
		Intent mImageIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(filePath)));
		webHome.sendBroadcast(mImageIntent);
	}

	/**
	 * Reports "cb('<url>',true)" when the cache listener gets a file path and "cb('<url>',false)"
	 * when it gets null; a null directory is passed to the cache.
	 */
	public void cacheUrl(final String url, final String callback) {
		DownloadCache.getInstance(webHome).fetchFile(url, new FileCacheListener() {

			@Override
			public void onFileCached(String url, String filePath) {
				if (filePath != null)
					webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
							.append(url).append("',")
							.append("true").append(")")
							.toString());
				else
					webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
							.append(url).append("',")
							.append("false").append(")")
							.toString());
			}
		}, null);
	}

	/**
	 * Same reporting as cacheUrl, but the target is DCIM/Download under external storage, or null
	 * when that directory is unavailable.
	 */
	public void downloadGallery(final String url, final String callback) {
		File DownloadBaseDir = Environment.getExternalStorageDirectory();
		if (DownloadBaseDir != null) {
			String sDir = DownloadBaseDir.getAbsolutePath() + "/DCIM/Download/";
			DownloadBaseDir = new File(sDir);
		}
		DownloadCache.getInstance(webHome).fetchFile(url, new FileCacheListener() {

			@Override
			public void onFileCached(String url, String filePath) {
				if (filePath != null)
					webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
							.append(url).append("',")
							.append("true").append(")")
							.toString());
				else
					webHome.excCallback(new StringBuilder(String.valueOf(callback)).append("('")
							.append(url).append("',")
							.append("false").append(")")
							.toString());
			}
		}, DownloadBaseDir);
	}

	/**
	 * Parsing and handling run on the UI thread; a handler result of 1 opens login, and parse
	 * errors are only printed.
	 */
	public void onApiError(final String json) {
		if (!webHome.isDestroied() && json != null) {
			webHome.getHandler().post(new Runnable() {
				@Override
				public void run() {
					try {
						ApiError error=ApiError.parse(json);
						if(1==ServerErrorHandler.handleApiError(webHome, null, null, error)){
							ServerErrorHandler.openLogin(webHome);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public String getClassFullName() {
		return TAG;
	}

	@Override
	public void onActivityExit() {
		// Drops the activity reference; the callbacks in ajax and submitImages check their local
		// copies for null.
		webHome = null;
	}

	@Override
	public void onActivityPause() {
	}

	/**
	 * True only while an activity is attached and not destroyed.
	 */
	private boolean isActive() {
		if (webHome == null || webHome.isDestroied())
			return false;
		return true;
	}

	/**
	 * Builds a 300-pixel QR bitmap from qrMessage and shows the share panel over the content view.
	 * If the QR encoder throws, the panel is not shown, but shareCallback has already been stored.
	 */
	public void shareQrMessageToWeibo(String json) {
		ShareQrMessageObj obj = new Gson().fromJson(json, ShareQrMessageObj.class);
		try {
			shareCallback = obj.callback;
			Log.i("devuser", "shareQrMessageToWeibo");
			mShareBase.link = "http://www.share.example";
			mShareBase.text = obj.shareMessage;
			mShareBase.image = QrCodeUtil.createQrBitmap(obj.qrMessage, 300);
			mShare.showSharePanel(mShareBase, android.R.id.content);
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 with RESULT_OK sends the cookies again to the last getCookies callback;
		// every result is also forwarded to the share helper.
		if (requestCode == 0
				&& resultCode == Activity.RESULT_OK) {
			if (cookieCallback != null) {
				getCookies(cookieCallback);
			}
		}
		if (mShare != null) {
			mShare.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	/**
	 * Only the single-argument onSucess reports to the page; this overload is ignored.
	 */
	@Override
	public void onSucess(String shareType, Map<String, Object> extendData) {

	}

	@Override
	public void onSucess(String url) {
		// Reports "(true)" once and clears the callback so later notifications do nothing.
		if(shareCallback!=null){
			webHome.excCallback(new StringBuilder(String.valueOf(shareCallback))
				.append("(true)").toString());
			shareCallback=null;
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(String errorMsg) {
		// Reports "(false)" once and clears the callback, mirroring onSucess.
		if(shareCallback!=null){
			webHome.excCallback(new StringBuilder(String.valueOf(shareCallback))
					.append("(false)").toString());
		shareCallback=null;
		}
	}

	/**
	 * Only the "mybag" view is handled; it is opened with subId under the key "sub_id", and other
	 * names are ignored on the UI thread.
	 */
	public void appInner(final String appView, final String subId) {
		synchronized (webHome) {
			if (!webHome.isDestroied() && webHome.isShowing()) {
				webHome.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (appView.equals("mybag")) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("sub_id", subId);
							ViewJumper.actionGotoView(webHome, appView, params);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Parses value into jsonfun on the UI thread and opens the multi-picture picker with
	 * PIC_PHOTO; the picked paths arrive later through setUploadImages.
	 */
	public void uploadGallery(final String value)
	{
		synchronized (webHome) {
			if (!webHome.isDestroied()) {
				if (webHome.isShowing())
					webHome.getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!webHome.isDestroied()) {
								Gson serializer = new Gson();
								jsonfun = serializer.fromJson(value, UploadGalleryObj.class);
								Intent result = new Intent(webHome,
										MultipleChoicePicActivity.class);
								webHome.startActivityForResult(result, PIC_PHOTO);
							}
						}
					});
			}
		}
		
	}
	
	
	
	/**
	 * Request code for the picker started by both uploadGallery overloads.
	 */
	public static final int PIC_PHOTO = 1;
	/**
	 * Work units reported so far for the current file; the monitor adds to it and resets it when a
	 * file finishes.
	 */
	int currentWork=0;
	/**
	 * Loop index shared between submitImages and its ProgressMonitor, which reads it in done to
	 * detect the last file.
	 */
	int uploadIndex=0;
	/**
	 * Reads the picked paths from the "imgesPath" extra. Counts from minCount to maxCount
	 * inclusive are accepted, so with min 1 and max 9, ten images call the callback with false and
	 * then uploadCompleted(). A valid list gets a non-cancellable horizontal progress dialog and
	 * is uploaded on a new thread.
	 */
	public void setUploadImages(final Intent data)
	{
		
		synchronized (webHome) {
			if (!webHome.isDestroied()) {
					webHome.getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!webHome.isDestroied()) {
								// A missing request or missing picker result ends quietly with no
								// callback.
								if (jsonfun==null || data==null)
									return;
								final ArrayList<String> imagePaths = data.getStringArrayListExtra("imgesPath");
								if(imagePaths==null || imagePaths.size()<=0
								|| imagePaths.size()<jsonfun.minCount
								|| imagePaths.size()>jsonfun.maxCount)
								{
									webHome.excCallback(new StringBuilder(String.valueOf(jsonfun.callback))
									.append("(false,'上传的图片数量有误','")
									.append("')")
									.toString());
									webHome.excCallback(new StringBuilder(String.valueOf(jsonfun.uploadCompleted))
									.append("()")
									.toString());
									return;
								}
								progressdialog = new ProgressDialog(webHome);
								progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressdialog.setTitle("提示");
								progressdialog.setIndeterminate(false);
								progressdialog.setCancelable(false); // 设置是否可以通过点击Back键取消
								progressdialog.show();
								new Thread(){
									@Override
									public void run() {
											submitImages(imagePaths);
									}
								}.start();
								
							}
						}
					});
			}
		}
	}
	/**
	 * Uploads files one at a time, each in its own request carrying args as parameters, the
	 * headers, and the file under fileField. After each file the callback gets true with the body,
	 * or false with the exception message. Both are passed through String.valueOf and Gson, so
	 * they arrive as quoted script strings, and a null body becomes "null".
	 */
	final void submitImages(final ArrayList<String> imagePaths)
	{
		final WebHomeActivity webHome = this.webHome;
		if (webHome == null)
			return;
		for(uploadIndex=0;uploadIndex<imagePaths.size();uploadIndex++)
		{
			final int i=uploadIndex;
			// Counter shown to the user is one-based: the first of three files shows "(1/3)".
			final String message = "正在上传中...(" + (uploadIndex + 1) + "/" + imagePaths.size()
					+ ")";
			// The dialog message is changed on the UI thread, so it may update slightly after the
			// upload for that file has begun.
			webHome.getHandler().post(new Runnable() {
				@Override
				public void run() {
					progressdialog.setMessage(message);
				}
			});
			
			RequestBuilder request=ApiClientFactory.getInstance().newRequest(jsonfun.uploadUri);
			if(jsonfun.args!=null && jsonfun.args.size()>0)
			{
				for(String key:jsonfun.args.keySet())
				{
					request.addParam(key, jsonfun.args.get(key));
				}
			}
			if(jsonfun.headers!=null && jsonfun.headers.size()>0)
			{
				org.springframework.http.HttpHeaders headers=request.headers();
				for(String key:jsonfun.headers.keySet())
				{
					headers.add(key, jsonfun.headers.get(key));
				}
			}
			request.addFile(jsonfun.fileField, new File(imagePaths.get(i)));
			try{
				ProgressMonitor listener=new ProgressMonitor() {	
					@Override
					public void worked(int work) {
						currentWork+=work;
						progressdialog.setProgress( currentWork);
					}
					
					@Override
					public void subTask(String name) {
						
					}
					
					@Override
					public void setTaskName(String name) {
						
					}
					
					@Override
					public void setCanceled(boolean canceled) {
						
					}
					
					@Override
					public boolean isCanceled() {
						return false;
					}
					
					@Override
					public void internalWorked(double work) {
						
					}
					
					@Override
					public void done() {
						currentWork=0;
						// uploadIndex still holds this file's index while request.upload runs, so
						// only the last file's completion closes the dialog and calls
						// uploadCompleted.
						if(uploadIndex+1==imagePaths.size())
						{
							progressdialog.cancel();
							webHome.excCallback(new StringBuilder(String.valueOf(jsonfun.uploadCompleted))
							.append("()")
							.toString());
						}
							
						
					}
					
					@Override
					public void beginTask(String name, int totalWork) {
						// The dialog's maximum is reset per file, so progress runs from 0 to that
						// file's total each time.
						progressdialog.setMax(totalWork);
					}
				};
				// Blocks this thread until the upload finishes, so files are never sent in
				// parallel.
				ApiResponse response=request.upload(listener);
				webHome.excCallback(new StringBuilder(String.valueOf(jsonfun.callback))
				.append("(true,'上传成功',").append(new Gson().toJson(String.valueOf(response.getBody())))
				.append(")")
				.toString());
			}catch(Exception e)
			{
				webHome.excCallback(new StringBuilder(String.valueOf(jsonfun.callback))
				.append("(false,'上传失败',").append(new Gson().toJson(String.valueOf(e.getMessage())))
				.append(")")
				.toString());
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Stores the callback, URI, file field and params in static fields shared by all instances,
	 * then opens the picker; if no activity can handle it, the fields are cleared and the error is
	 * logged.
	 */
	public void uploadGallery(final String callbackFn,final String uploadUri,final String fileParamName,final String params)
	{webHome.getHandler().post(new Runnable() {
		
		@Override
		public void run() {
			Intent result = new Intent(webHome, MultipleChoicePicActivity.class);	
				try {	
					callBack = callbackFn;
					Client.uploadUri = uploadUri;
					Client.fileParamName = fileParamName;
					Client.params = params;
					webHome.startActivityForResult(result, PIC_PHOTO);
				} catch (ActivityNotFoundException e) {
					callBack = null;
					Client.uploadUri = null;
					Client.fileParamName = null;
					Client.params = null;
					Log.e(TAG, "Could not start gallery activity", e);
				}
			}
		});
	}
	public void showView(final String viewName) {
		showView(viewName, null);
	}

	/**
	 * A non-null paramsJson must be a flat JSON object of strings; null passes a null map to the
	 * view jumper.
	 */
	public void showView(final String viewName, final String paramsJson) {
		webHome.getHandler().post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = null;
				if (paramsJson != null) {
					Gson serializer = new Gson();
					params = (HashMap<String, String>) serializer.fromJson(paramsJson, new TypeToken<HashMap<String, String>>(){}.getType());
				}
				ViewJumper.actionGotoView(webHome, viewName, params);
			}
		});
	}
	
	/**
	 * Static upload settings written by the four-argument uploadGallery and reset to null when its
	 * picker cannot start.
	 */
	public static String callBack = null;
	public static String uploadUri = null;
	public static String fileParamName = null;
	public static String params = null;
	
}
