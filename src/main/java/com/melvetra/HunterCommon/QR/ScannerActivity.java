/*
 * Runs the code-scanning screen: a camera preview decodes codes, and a numeric keypad lets the
 * user type a code instead, with setScanMode switching between the two. A decoded or typed code is
 * sent with putNewRequest, onRequest turns it into a server call by request id, and onRequestEnd
 * shows the result in dialogs or starts follow-up sign-in and TV item requests. signinCode keeps
 * the last code for those follow-ups, and resultText holds a decoded code until its scan request
 * runs. The camera is started by setScanMode(true) and onResume and stopped by onPause and input
 * mode. It is initialised either at once, when a surface exists, or later in surfaceCreated.
 */
package com.melvetra.HunterCommon.QR;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.io.IOException;
import java.util.ArrayList;

import th.ellazo.service2.dto.CodeResultDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoCode2Type;
import th.ellazo.service2.CityConfig;

/**
 * 
 * @Description: 扫描二维码类
 */
public final class ScannerActivity extends ServerRequestActivity implements
		MediaPlayer.OnCompletionListener, SurfaceHolder.Callback,
		View.OnClickListener, ScanView {

	/**
	 * Page shown in webView, built from the ApiConfig host and port. onCreate loads it only after
	 * a status check.
	 */
	private final String scanUrl= "http://" + th.ellazo.ApiConfig.host + ":" + th.ellazo.ApiConfig.port + "/public/wap/DimensionalCode/index.html";
	private static final String TAG = ScannerActivity.class.getSimpleName();

	/**
	 * Request ids that onRequest, getErrorTitle and onRequestEnd each branch on.
	 */
	private static final int REQUEST_SCAN = 0;
	private static final int REQUEST_DIG = 1;
	static final int REQUEST_SIGNIN = 2;
	private static final int REQUEST_TV_ITEM = 3;

	public static final String EXTRA_SCAN_WIDTH = "SCAN_WIDTH";
	public static final String EXTRA_SCAN_HEIGHT = "SCAN_HEIGHT";
	/**
	 * Used both ways: as a boolean extra on the incoming intent it sets returnResultOnly, and as
	 * the key for the decoded text in the result intent.
	 */
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
	public static final String EXTRA_SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";
	public static final String EXTRA_SCAN_RESULT_BYTES = "SCAN_RESULT_BYTES";

	// Preference settings.
	public static final String PREF_DECODE_1D = "preferences_decode_1D";
	public static final String PREF_DECODE_QR = "preferences_decode_QR";
	public static final String PREF_DECODE_DATA_MATRIX = "preferences_decode_Data_Matrix";
	public static final String PREF_CUSTOM_PRODUCT_SEARCH = "preferences_custom_product_search";

	public static final String PREF_PLAY_BEEP = "preferences_play_beep";
	public static final String PREF_VIBRATE = "preferences_vibrate";

	public static final String PREF_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
	public static final String PREF_FRONT_LIGHT = "preferences_front_light";
	public static final String PREF_BULK_MODE = "preferences_bulk_mode";
	public static final String PREF_REMEMBER_DUPLICATES = "preferences_remember_duplicates";
	public static final String PREF_SUPPLEMENTAL = "preferences_supplemental";
	public static final String PREF_AUTO_FOCUS = "preferences_auto_focus";
	public static final String PREF_SEARCH_COUNTRY = "preferences_search_country";
	public static final String PREF_DISABLE_CONTINUOUS_FOCUS = "preferences_disable_continuous_focus";
	public static final String PREF_HELP_VERSION_SHOWN = "preferences_help_version_shown";

	private CameraManager cameraManager;
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	private TextView statusView;
	private View scannerView;
	private View inputCodeView;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It decides whether startCamera initialises
	 * the camera directly or waits for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Mirrors the last setScanMode argument. The dialog onClick restarts the preview only while it
	 * is true.
	 */
	boolean scanning;
	private InactivityTimer inactivityTimer;

	/**
	 * Guards stopCamera so a stop does nothing unless a start came before it.
	 */
	private boolean cameraStarted;
	private String characterSet;

	/**
	 * Decoded text waiting for its scan request. onRequest clears it, so requestRefreshData
	 * resends only a scan that has not run yet.
	 */
	private String resultText = null;
	private static final String EXTRA_FLAG = "com.melvetra.treasurehunter.filter.off_on";
	WebView webView;
	Vibrator vibrator;
	BroadcastReceiver receiver;
	boolean alreadyPrompting = false;
	/**
	 * When set, a decode is returned to the caller instead of being sent to the server.
	 */
	private boolean returnResultOnly = false;
	private View bottomView = null;
	boolean webLoaded = false;
	boolean webFailed = false;

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerScanReceiver();

		returnResultOnly = getIntent().getBooleanExtra(EXTRA_SCAN_RESULT,
				false);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.qr_scanner);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		statusView = (TextView) findViewById(R.id.status_view);
		bottomView = findViewById(R.id.bottom);
		scannerView = findViewById(R.id.scanner);
		setButtonLabels(scannerView, R.string.input_code, R.string.scan_qr_btn);
		inputCodeView = findViewById(R.id.input_code);
		setButtonLabels(inputCodeView, R.string.scan_qr, R.string.input_code_btn);

		captureHandler = null;
		hasSurface = false;
		cameraStarted = false;
		// The timer must exist before setScanMode(true), because startCamera calls its onResume.
		// The status and both mode views must be found before this call too.
		inactivityTimer = new InactivityTimer(this);
		setScanMode(true);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 检查url状态
		int statusCode = checkUrlStatus(scanUrl);
		// The page loads only when the status check gave something other than 404 or -1. The check
		// gives -1 when it threw.
		if (statusCode == 404 || statusCode == -1) {
		} else {
			webView.loadUrl(scanUrl);
			webView.setWebViewClient(new ScanWebViewClient(this));
		}
	}

	private void registerScanReceiver() {
		// Listens for the EXTRA_FLAG action in the embed category. onDestroy unregisters it.
		receiver = new FilterReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(EXTRA_FLAG);
		filter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(receiver, filter);
	}

	/**
	 * Returns the HTTP status code, or -1 if the request throws.
	 */
	private int checkUrlStatus(String scanurl) {
		// Stays -1 if building or executing the request throws.
		int statusCode = -1;
		try {
			org.apache.http.client.methods.HttpGet request = new org.apache.http.client.methods.HttpGet(scanurl);
			// The request runs synchronously, so onCreate waits for the response before deciding
			// whether to load the page.
			statusCode = new org.apache.http.impl.client.DefaultHttpClient().execute(request).getStatusLine().getStatusCode();
		} catch (Exception e) {
		}
		return statusCode;
	}

	private void setTorch(boolean newSetting) {
		if (cameraManager != null) {
			cameraManager.setTorch(newSetting);
		}
	}

	private void setButtonLabels(View content, int id1, final int id2) {
	}

	/**
	 * Input mode hides the preview, stops the camera and empties the keypad boxes. Scan mode shows
	 * the preview and starts the camera.
	 */
	void setScanMode(boolean isScan) {

		if (!isScan) {
			// 切换到输入模式时
			scannerView.setVisibility(View.GONE);
			inputCodeView.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
			stopCamera(); // 关闭摄像头
			clearInputs();
		} else {
			// 切换到扫描二维码模式时
			scannerView.setVisibility(View.VISIBLE);
			inputCodeView.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			startCamera();
		}

		scanning = isScan;
	}

	final void clearInputs() {
		// Boxes are cleared from last to first, and inputLength goes back to 0 so the next key
		// fills the first box.
		int i = inputViews.size() - 1;
		while (i >= 0) {
			inputViews.get(i--).setText(null);
		}
		inputLength = 0;
	}

	private void startCamera() {
		cameraStarted = true;
		// A new CameraManager is made on every start.
		cameraManager = new CameraManager(this.getApplication());
		Intent i = getIntent();
		if (i != null && i.hasExtra(EXTRA_SCAN_WIDTH)
				&& i.hasExtra(EXTRA_SCAN_HEIGHT)) {
			int width = i.getIntExtra(EXTRA_SCAN_WIDTH, 0);
			int height = i.getIntExtra(EXTRA_SCAN_HEIGHT, 0);
			// A manual frame is used only when both extras are positive. For example, a width of 0
			// keeps the default frame.
			if (width > 0 && height > 0) {
				cameraManager.setManualFramingRect(width, height);
			}
		}

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// The viewfinder reads the framing rects after any manual size has been applied.
		viewfinderView.setFramingRect(cameraManager.getFramingRect());
		viewfinderView.setFramingRectInPreview(cameraManager
				.getFramingRectInPreview());
		showDefaultStatus();

		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();
		if (hasSurface) {
			// The surface already exists, so surfaceCreated() won't be
			// called; init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder
					.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Paired with the inactivityTimer.onPause call in stopCamera.
		inactivityTimer.onResume();
	}

	/**
	 * Puts the bottom panel halfway into the space below the scan frame that the panel and the
	 * scanner_bottom image leave free. For example, with a viewfinder height of 1000 and a frame
	 * bottom of 700, 300 is free; a panel of 100 and an image of 40 leave 160, so the bottom
	 * margin becomes 80.
	 */
	private void adjustBottomMargin() {
		Rect frameRect = cameraManager.getFramingRect();
		if (frameRect != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
					.getLayoutParams();

			int frameBottomMargin = viewfinderView.getHeight()
					- frameRect.bottom; // 取景框下方空白高度
			int defaultBottomMargin = bottomView.getHeight();
			int scannerBottomHeight = getResources().getDrawable(
					R.drawable.scanner_bottom).getIntrinsicHeight();
			int topMargin = frameBottomMargin - defaultBottomMargin
					- scannerBottomHeight;
			params.setMargins(params.leftMargin, params.topMargin,
					params.rightMargin, topMargin / 2);
			bottomView.setLayoutParams(params);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startCamera();
	}

	/**
	 * The capture handler is quit and dropped before the camera closes. The surface callback is
	 * removed only when no surface exists, which is the case in which startCamera installed it to
	 * wait for one.
	 */
	private void stopCamera() {
		if (cameraStarted) {
			if (captureHandler != null) {
				captureHandler.quit();
				captureHandler = null;
			}
			inactivityTimer.onPause();
			cameraManager.close();
			if (!hasSurface) {
				((SurfaceView) findViewById(R.id.preview_view)).getHolder(
						).removeCallback(this);
			}
			cameraStarted = false;
		}
	}

	@Override
	protected void onPause() {
		// The camera is released before the superclass pause runs.
		stopCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Shuts down the timer, and unregisters the receiver that registerScanReceiver set in
		// onCreate.
		inactivityTimer.shutdown();
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels with RESULT_CANCELED. The focus and camera keys are consumed so they have
		// no other effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_FOCUS
				|| keyCode == KeyEvent.KEYCODE_CAMERA) {
			// Consume the focus and camera keys
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private com.google.zxing.Result lastResult = null;

	@Override
	public void handleDecode(com.google.zxing.Result codeResult, Bitmap bitmap) {
		// A null result is ignored. Otherwise it records the text, gives sound and vibration
		// feedback, and then either returns the text or sends it to the server.
		if (codeResult != null) {
			inactivityTimer.onActivity();
			statusView.setText(R.string.scan_succeeded);
			lastResult = codeResult;
			resultText = codeResult.toString();
			// The beep starts only when the stored play-sound setting is the string "true";
			// otherwise the player is stopped. onCompletion stops and releases it.
			MediaPlayer stop = MediaPlayer
					.create(this, R.raw.beep);
			try {
				if (AppPrefs.getPlaySoundDisabled(this).equals("true")) {
					stop.start();
				} else {
					stop.stop();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			stop.setOnCompletionListener(this);
			if (vibrator != null) {
				vibrator.vibrate(100L);
			}
			if (returnResultOnly) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_SCAN_RESULT, resultText);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				// The handler is told about the success. The code is kept as signinCode for any
				// later sign-in or TV item request and is sent as a scan request.
				captureHandler.sendEmptyMessage(R.id.decode_succeeded);
				signinCode = codeResult.toString();
				putNewRequest(0, REQUEST_SCAN, resultText);
			}
		}
	}

	/**
	 * Opens the camera on the surface, and creates the capture handler only if none exists. An
	 * IOException or RuntimeException is logged and shown as the camera error dialog.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.open(surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, DecodeFormats.DEFAULT_FORMATS,
						characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	private final DialogInterface.OnClickListener defaultClickListener = new RetryClickListener(
			this);

	private void showCameraError() {
		DialogHelper.showConfirm(this, AppBasic.getInstance()
				.getChannelName(),
				getString(R.string.msg_camera_framework_bug),
				defaultClickListener);
	}

	private void showDefaultStatus() {
		statusView.setText(R.string.msg_default_status);
		statusView.setVisibility(View.VISIBLE);
		viewfinderView.setVisibility(View.VISIBLE);
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged; it is still passed on to initCamera.
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The camera is initialised only on the first creation of the surface, while the preview
		// restart runs on every call.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
		restartPreview();
	}

	/**
	 * Resets the status text, and asks the capture handler, if there is one, to restart the
	 * preview.
	 */
	final void restartPreview() {
		showDefaultStatus();
		if (captureHandler != null) {
			captureHandler.sendEmptyMessage(R.id.restart_preview);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next startCamera then installs the callback again and waits.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1, boolean arg2) {
		// Resumes decoding after a dialog, but only while in scan mode.
		if (scanning)
			restartPreview();
	}

	@Override
	protected boolean usingDialogWaring() {
		return true;
	}

	@Override
	public void requestRefreshUI() {

	}

	@Override
	public void requestRefreshData() {
		// Resends only while the scan text has not yet been consumed by onRequest.
		if (resultText != null)
			putNewRequest(0, REQUEST_SCAN, resultText);
	}

	@Override
	protected boolean onRequestStart(ServerRequest request) {
		boolean result = super.onRequestStart(request);
		return result;
	}

	private String signinCode = null;

	@Override
	protected boolean onRequest(ServerRequest request) {
		// On entry, request.result carries the input, a code String or a PointDto. It is replaced
		// by the server response. Sign-in and TV item requests take the code from signinCode
		// instead.
		switch (request.requestId) {
		case REQUEST_DIG: {
			request.result = CityConfig.getCode().inputCode(
					(String) request.result);
			break;
		}
		case REQUEST_SCAN: {
			request.result = CityConfig.getCode().scanCode(
					(String) request.result, null);
			// The text is consumed here, so requestRefreshData will not send it again.
			resultText = null;
			break;
		}
		case REQUEST_SIGNIN: {
			request.result = CityConfig.getSignIn().scan(signinCode,
					(PointDto) request.result);
			break;
		}
		case REQUEST_TV_ITEM: {
			// The TV item transfer sends the last code together with the point id and user id from
			// the stored credentials.
			Credentials credentials = AppPrefs.loadCredentials(this);
			request.result = CityConfig.getTv().transferItems(
					signinCode,
					credentials.getPointId(), credentials.getRealUserId());
			break;
		}
		}
		return true;
	}

	@Override
	protected String getErrorTitle(ServerRequest request) {
		String title = null;
		// The TV item request and unknown ids fall through to the superclass title.
		switch (request.requestId) {
		case REQUEST_DIG: {
			title = getResources().getString(R.string.dig_failed);
			break;
		}
		case REQUEST_SIGNIN: {
			title = getResources().getString(R.string.signin_failed);
			break;
		}
		case REQUEST_SCAN: {
			title = getResources().getString(R.string.scan_failed);
			break;
		}
		default:
			title = super.getErrorTitle(request);
			break;
		}
		return title;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		// A successful dig or scan whose result is a CodeResultDto goes to handleCodeResult. A
		// failed dig empties the keypad for retyping, while a failed scan does nothing more here.
		// A successful sign-in shows the server's info text. TV item results get no handling here.
		super.onRequestEnd(request, error);
		switch (request.requestId) {
		case REQUEST_DIG:
		case REQUEST_SCAN:
			if (error == null && request.result != null
					&& request.result instanceof CodeResultDto) {
				handleCodeResult((CodeResultDto) request.result);
			} else {
				if (request.requestId == REQUEST_DIG)
					clearInputs();
			}
			break;
		case REQUEST_SIGNIN:
			if (error == null) {
				InfoDto response = (InfoDto) request.result;
				DialogHelper.showConfirm(this, getResources()
						.getString(R.string.signin_succeeded),
						response.info, new SigninSucceededListener(this));
			}
			break;
		}
		return true;
	}

	/**
	 * NonMelvetra shows the raw decoded content. TVItem starts a follow-up request. Any other type
	 * shows the info text, with a sign-in button when the treasure point enables code sign-in.
	 */
	private void handleCodeResult(CodeResultDto result) {
		final DefaultResultListener defaultListener = new DefaultResultListener(this);

		DtoCode2Type codeType = result.getResultType();
		if (codeType.equals(DtoCode2Type.NonMelvetra)) {
			showNonMelvetraDialog(defaultListener);
		} else if (codeType.equals(DtoCode2Type.TVItem)) {
			// Starts the TV item request, which sends signinCode with the stored credentials.
			putNewRequest(REQUEST_SCAN, REQUEST_TV_ITEM);
		} else {
			final DialogInterface.OnClickListener linkListener = buildResultListener(this,
					result);
			// A link-opening listener, when buildResultListener finds a link, replaces the default
			// OK action.
			DialogInterface.OnClickListener okListener = linkListener != null ? linkListener
					: defaultListener;

			Resources resources = getResources();
			if (result.treasurePoint != null
					&& result.treasurePoint.enableTCodeSignIn) {
				DialogHelper.showCustomButtonsDialog(this,
						resources.getString(R.string.scan_succeeded),
						result.info,
						resources.getString(android.R.string.ok), okListener,
						resources.getString(R.string.signin),
						new SignInClickListener(this), null);
			} else {
				DialogHelper.showResIdMessage(this,
						R.string.scan_succeeded, result.info,
						okListener);
			}
		}
	}

	private void showNonMelvetraDialog(DialogInterface.OnClickListener defaultListener) {
		// Shows the code last read or typed, which is set before its request is sent.
		DialogHelper.showResIdMessage(this, R.string.scan_succeeded,
				signinCode, defaultListener);
	}

	boolean locating = false;

	/**
	 * Sets locating and asks for a location, with a LocationCallback tied to this activity.
	 */
	final void locateAndScan() {
		locating = true;
		requestLocation(true, new LocationCallback(this));
	}

	/**
	 * Returns null when the result has no type or no links. A task link wins over a plain link;
	 * otherwise the first plain link opens LinkDetailActivity with its url and an empty "_id". For
	 * example, with no task links and one link, "URL" is that link's url.
	 */
	public static DialogInterface.OnClickListener buildResultListener(final Activity activity,
			final CodeResultDto result) {
		if (result.getResultType() != null) {
			Intent intent = new Intent();
			String targetId = null;
			if (result.taskLinks != null && result.taskLinks.size() > 0) {
				// The jump intent gets _type 0, and the first task link's id becomes its _id.
				intent = AppBasic.getInstance().getJumpIntent(7);
				intent.putExtra("_type", 0);

				targetId = result.taskLinks.get(0).taskLinkId;
			} else if (result.links != null && result.links.size() > 0) {
				intent.setClass(activity, LinkDetailActivity.class);
				intent.putExtra("URL", result.links.get(0).url);

				targetId = "";
			}

			if (targetId != null) {
				intent.putExtra("_id", targetId);

				ResultLinkListener listener = new ResultLinkListener(
						result, activity);
				return listener.createListener(intent);
			}
		}
		return null;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Stops and releases the beep player once it finishes.
		arg0.stop();
		arg0.release();
	}

	// -----------------------NumPad Operation------------------------
	private int inputLength = 0;
	/**
	 * Keypad display boxes, in entry order.
	 */
	private final ArrayList<TextView> inputViews = new ArrayList<TextView>();

	@Override
	public void onClick(View arg0) {
		final int id = arg0.getId();
		if (id == R.id.btn_del) {
			// Delete clears the last filled box, and does nothing when all boxes are empty.
			if (inputLength > 0) {
				inputViews.get(--inputLength).setText(null);
			}
		} else if (id == R.id.btn_reset) {
			clearInputs();
		} else {
			// A digit button's own text goes into the next free box, and presses are ignored once
			// every box is full.
			if (inputLength >= 0 && inputLength < inputViews.size()) {
				TextView input = inputViews.get(inputLength++);
				TextView btn = (TextView) arg0;
				input.setText(btn.getText());
			}

			// When the last box fills, the boxes are joined in order. For example, with four
			// boxes, "1","2","3","4" submits "1234".
			if (inputLength == inputViews.size()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < inputViews.size(); i++) {
					sb.append(inputViews.get(i).getText());
				}
				submitInputCode(sb.toString());
			}
		}
	}

	/**
	 * A typed code goes out as a dig request, not a scan. It is kept, as a scanned one is, for the
	 * later sign-in and TV item requests.
	 */
	void submitInputCode(String code) {
		signinCode = code;
		putNewRequest(0, REQUEST_DIG, code);
	}

	@Override
	public Activity getActivity() {
		// This activity is its own Activity for callers going through the ScanView interface.
		return this;
	}
}
