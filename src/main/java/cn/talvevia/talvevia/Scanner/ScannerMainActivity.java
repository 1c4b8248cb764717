/*
 * Runs a camera scanning screen with three modes (QR codes, image targets and TV screens),
 * switched by a radio group, and turns each scan into a server request whose answer opens a card
 * group, a web page, a dialog or a link. Checking a radio button calls onCheckedChanged, which
 * slides the tab indicator and calls one of the switchTo methods; each sets the parent's active
 * scan type, shows that mode's views and ad line, and starts the matching scan or countdown. Work
 * goes through putNewRequest: onRequest makes the server call for each request id, and
 * onRequestEnd reacts to the result. Image mode first fetches a scan description, downloads its
 * files through DownloadManager2, then registers video targets whose taps send the part id. Fields
 * such as code, scanResult, mScanDto and mCurTarget carry state from one of these steps to the
 * next.
 */
package cn.talvevia.talvevia.Scanner;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import General.Share.ShareHelper;
import General.Share.ShareListener;
import General.Share.SharePanel;
import General.util.CustomToast;
import General.util.LogUtils;

import cn.talvevia.talvevia.HunterApp;
import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.Scanner.QCAR.QCARScannerActivity;
import cn.talvevia.talvevia.Scanner.callback.ScanCallback;
import cn.talvevia.talvevia.Scanner.callback.ScanType;
import cn.talvevia.talvevia.Widget.View.ProgressStatusFragment;

import com.basv.gifmoviewview.widget.GifMovieView;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.QR.ScannerActivity;
import com.melvetra.HunterCommon.QR.ViewfinderView;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;
import com.melvetra.HunterCommon.download.DownloadListener3;
import com.melvetra.HunterCommon.download.DownloadManager2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import th.ellazo.ApiConfig;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.CodeResultDto;
import th.ellazo.service2.dto.FileDto;
import th.ellazo.service2.dto.ImageScanDto2;
import th.ellazo.service2.dto.ImageScanDto2.BoxPartDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.TVQRCodeResultDto;
import th.ellazo.service2.dto.TVScanResultDto;
import th.ellazo.service2.dto.enums.DtoCode2SourceType;
import th.ellazo.service2.dto.enums.DtoCode2Type;
import th.ellazo.url.request.RequestBuilder;

/**
 * Serves as its own listener for share results, beep completion, button clicks, the main radio
 * group, scanner callbacks and download progress, so most methods below are entered through these
 * interfaces or the parent scanner activity.
 */
public class ScannerMainActivity extends QCARScannerActivity implements ShareListener,
		MediaPlayer.OnCompletionListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, ScanCallback,
		DownloadListener3 {
	@Override
	public void onTVScanResultGenerate(String code) {
		// Frame codes are buffered until three arrive, then sent together as one comparison
		// request; every other call just asks the parent for another frame.
		mImageCodesList.add(code);
		if (mImageCodesList.size() == 3) {
			String c = "1";
			for (String cc : mImageCodesList) {
				c += "," + cc;
			}
			mImageCodesList.clear();
			// The leading "1" seeds the join so each code can add a "," prefix, and substring(2)
			// strips the "1,": codes a, b and c build "1,a,b,c", which becomes "a,b,c".
			TVScanResultDto ret = update(c.substring(2));
			// On a match the TV scan is not restarted here; onRequestEnd restarts it if the code
			// request fails or returns something other than a CodeResultDto.
			if (ret.success) {
				putNewRequest(REQUEST_TYPE_SCANNER, REQUEST_TYPE_SCANNER, new CodeRequest(ret.id,
						DtoCode2SourceType.Screenshot));
				return;
			}
		}
		// Reached with fewer than three codes or after a failed comparison; the list was already
		// cleared, so the next three codes form a fresh batch.
		startTVScan();
	}

	/**
	 * Static, so it is shared by every instance; startTvCountDown resets it to zero before posting
	 * the first one-second tick.
	 */
	static int tvModeSecond = 0;
	TranslateAnimation animation;

	/**
	 * Builds a 300 ms horizontal slide in absolute pixels that holds its end position, and records
	 * toX in nowX so the next tab change starts where this one stopped; a fractional toX is
	 * truncated.
	 */
	private TranslateAnimation getAnimation(float fromX, float toX) {
		animation = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		nowX = (int) toX;
		return animation;
	}

	/**
	 * Each putNewRequest call in this class passes REQUEST_TYPE_SCANNER first and one of these as
	 * the second argument, which is the requestId that onRequest, getErrorTitle and onRequestEnd
	 * switch on.
	 */
	private final static int REQUEST_TYPE_SCANNER = 0, REQUEST_TYPE_GET_SCAN_DTO = 1, REQUEST_TYPE_SIGNIN = 2,
			REQUEST_TYPE_IMAGE_SCAN = 3, REQUEST_TYPE_TV_BINDING = 4;
	/**
	 * The DOWNLOAD values are states of mDownloadingStatus, which the target-info click reads to
	 * choose between showing part info, retrying the download and showing progress.
	 */
	final static int FLAG_ON_TARGET_INFO_HIDE = 240, FLAG_ON_DOWNLOAD_HIDE = FLAG_ON_TARGET_INFO_HIDE + 1,
			DOWNLOAD_NONE = 0, DOWNLOAD_FAILED = 1, DOWNLOAD_DOWNLOADING = 3;

	/**
	 * Public aliases of the three radio button ids that handleIntent checks and onCheckedChanged
	 * branches on.
	 */
	public static final int QR_SCAN_ID = R.id.qr_scanner;
	public static final int IMAG_SCAN_ID = R.id.image_scanner;
	public static final int TV_SCAN_ID = R.id.tv_scanner;
	public static final String KEY_IMAGE_SCAN_ID = "_scan_id";

	/**
	 * Aspect modes for TV scanning: mCurMode picks the frame height in updateTVUI and the
	 * comparison route in update.
	 */
	private final static int MODE_16_9 = 0;
	private final static int MODE_4_3 = 1;

	/**
	 * Input of a REQUEST_TYPE_SCANNER request; it rides in request.result until onRequest reads it
	 * and replaces it with the server's answer.
	 */
	class CodeRequest {
		String code;
		DtoCode2SourceType sourceType;

		CodeRequest(String code, DtoCode2SourceType sourceType) {
			this.code = code;
			this.sourceType = sourceType;
		}
	}

	/**
	 * Its listener is this activity, so progress, finish and error arrive in the onDownLoad
	 * methods near the end of the class.
	 */
	public DownloadManager2 mDownloader;

	View rootView = null;
	View bottomView = null;

	RadioButton qr_scanner;
	RadioButton tv_scanner;
	private RadioButton image_scanner;
	private ImageView leftImageView;

	/**
	 * Indicator geometry in pixels: onCheckedChanged sends the QR, TV and image tabs to startX,
	 * startX + len and startX + len * 2, and nowX holds the last target.
	 */
	public int nowX = -1;
	public int len = -1;
	public int startX;

	/**
	 * Display size, filled on the first onCheckedChanged; getCenterRect reads it, so no framing
	 * rect can be computed before a mode change has been handled.
	 */
	private Point mScreenPoint = null;

	/**
	 * The intent's "_sub_id": "image" and "tv" select those modes, and any other value (or "qr"
	 * when absent) means QR; getViewType and getViewName branch on it too.
	 */
	private String sannerType;

	/**
	 * scanResult is the latest raw barcode and is cleared after each scanner request, while code
	 * keeps the last QR barcode for sign-in, TV binding and the unknown-code web page.
	 */
	private String scanResult = null;
	private String code = null;

	private GestureDetector gestureDetector;

	public static final String SCAN_RESULT = "SCAN_RESULT";

	/**
	 * Set by startSignin so the location answer can be told apart as belonging to a sign-in.
	 */
	boolean waitingToSignin = false;

	/**
	 * When true, onQrCodeScanned hands the barcode back to the caller instead of asking the
	 * server; it starts false.
	 */
	private boolean scanForResult = false;

	private RadioGroup mRadioGroup;
	private ViewGroup mQRView;
	Button mScannTVHintButton;
	private RadioGroup mTVModeGroup;
	ImageView mScannerCursor;
	TranslateAnimation mScannerCursorAnimation;
	ImageView mScannerTvCursor;
	TranslateAnimation mScannerTvCursorAnimation;
	private Button mFlashBtn;
	GifMovieView mGifView;
	ViewfinderView mFinderView;
	ViewfinderView mTVFinder;
	View mTVStatus;
	View mTVRectView;
	View mTVView;
	TextView mScannerAD;
	Button mBtnTargetInfo;
	/**
	 * Image scan description with its dat and xml files and its parts; null means it must be
	 * fetched, which switchToImageTargetMode does.
	 */
	ImageScanDto2 mScanDto = null;
	TargetInfoFragmentList mTargetInfoList;
	ProgressStatusFragment mDownloadFragment;
	int mDownloadingStatus = DOWNLOAD_NONE;
	/**
	 * Handed to the progress fragment in showDownloadStatus and cleared at the start of each
	 * handleImageScan.
	 */
	List<ScanTarget> mDownloadItems = new ArrayList<ScanTarget>();
	Vibrator mVibrator;
	PopupDialog mDialog;
	/**
	 * Time of the last accepted target tap; updateData ignores taps within 1500 ms of it.
	 */
	long mLastTime = 0;
	int mCurMode = MODE_16_9;
	/**
	 * The part whose name last became visible; onTargetVisible compares incoming names with it and
	 * onObjectSelected sends it as a tap.
	 */
	ImageScanDto2.BoxPartDto mCurTarget;
	/**
	 * Buffer of TV frame codes, emptied each time it reaches three.
	 */
	List<String> mImageCodesList;
	/**
	 * Main-looper handler; onCreate uses it once to run mToastThread 100 ms after creation.
	 */
	Handler TopHandler;

	private Runnable mToastThread = new TvUiUpdateIfReady(this);
	Handler tvModeCountDownHandler = new Handler();
	Runnable tvModeCountDownRunnable = new TvModeCountDownTask(this);
	General.Share.ShareHelper mShare;
	SharePanel mShareBase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mDownloader is created before handleIntent below because switching to image mode can
		// start downloads.
		rootView = View.inflate(this, R.layout.scanner_main, null);
		mDownloader = new DownloadManager2();
		mDownloader.setListener(this);

		rootView.findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
		((TextView) rootView.findViewById(R.id.title)).setText(R.string.scan_title);

		mScannerAD = (TextView) rootView.findViewById(R.id.scanner_ad);
		mScannerAD.setOnClickListener(new TagClickListener(this));

		mTVView = rootView.findViewById(R.id.tv);
		mTVFinder = (ViewfinderView) mTVView.findViewById(R.id.tv_view);

		// From here rootView is the inner root view, and getRootView returns it; the back button,
		// title, ad line and TV view were looked up in the full layout before this point.
		rootView = rootView.findViewById(R.id.root);
		this.bottomView = rootView.findViewById(R.id.bottom);

		mFlashBtn = (Button) rootView.findViewById(R.id.on_off_flash_btn);
		mFlashBtn.setOnClickListener(this);

		mQRView = (ViewGroup) rootView.findViewById(R.id.scanner);

		mBtnTargetInfo = (Button) rootView.findViewById(R.id.target_info_btn);
		mBtnTargetInfo.setOnClickListener(this);
		this.mRadioGroup = (RadioGroup) rootView.findViewById(R.id.main_radio);
		this.mRadioGroup.setOnCheckedChangeListener(this);

		this.qr_scanner = (RadioButton) rootView.findViewById(R.id.qr_scanner);
		tv_scanner = (RadioButton) rootView.findViewById(R.id.tv_scanner);
		leftImageView = (ImageView) rootView.findViewById(R.id.left_image);

		this.mTVModeGroup = (RadioGroup) rootView.findViewById(R.id.model_radio);
		this.mScannerCursor = (ImageView) rootView.findViewById(R.id.scanner_cursor);
		this.mScannerTvCursor = (ImageView) rootView.findViewById(R.id.scanner_tv_cursor);
		mScannTVHintButton = (Button) rootView.findViewById(R.id.scanner_tv_bottom_btn);
		mTVModeGroup.setOnCheckedChangeListener(new ModeCheckedListener(this));
		mGifView = (GifMovieView) rootView.findViewById(R.id.image_target);
		mGifView.a(R.drawable.gif_heart);
		mGifView.setOnClickListener(new TargetClickListener(this));

		// Checking a radio button calls onCheckedChanged at once, so the mode is switched here;
		// every view it touches must already be found above.
		handleIntent(getIntent());
		mImageCodesList = new ArrayList<String>();
		// True on every fresh instance, so the delayed task is posted once per creation.
		if (TopHandler == null) {
			TopHandler = new Handler(getMainLooper());
			TopHandler.postDelayed(mToastThread, 100);
		}
		setScanCallback(this);

		mShare = new ShareHelper();
		mShareBase = new SharePanel(this, R.style.MyDivShare, this);

		this.qr_scanner.getViewTreeObserver().addOnGlobalLayoutListener(new QrPositionListener(this));
		this.tv_scanner.getViewTreeObserver().addOnGlobalLayoutListener(new TvPositionListener(this));

		mScannTVHintButton.setOnClickListener(new TvHintClickListener(this));

		// Copies whatever nowX holds after the initial mode switch as the QR tab's base x.
		startX = nowX;
	}

	@Override
	public void updateTVUI() {
		// The TV frame is 260 dp wide and 9/16 or 3/4 as high; at 3 pixels per dp that is 780 px
		// wide with 438 px (16:9, from 438.75) or 585 px (4:3) height, centred on screen.
		int width = Utility.dpToPx(this, 260), height = mCurMode == MODE_16_9 ? width * 9 / 16 : width * 3 / 4;
		Rect rect = getCenterRect(width, height);
		mTVFinder.setFramingRect(rect);
		// The status and rect views are looked up on first use and cached.
		if (mTVStatus == null) {
			mTVStatus = rootView.findViewById(R.id.tv_status_view);
			mTVRectView = rootView.findViewById(R.id.tv_scanner_rect);
		}
		mTVRectView.layout(rect.left, rect.top, rect.right, rect.bottom);
		int[] locationInWindow = new int[2];
		// Keeps the cursor's current window x and moves only its top edge to the frame top, so the
		// sweep started by startTvCountDown runs down from the frame's upper border.
		mScannerTvCursor.getLocationInWindow(locationInWindow);
		mScannerTvCursor.layout(locationInWindow[0], rect.top, locationInWindow[0] + mScannerTvCursor.getWidth(),
				rect.top + mScannerTvCursor.getHeight());
		mTVStatus.setVisibility(View.VISIBLE);
		rootView.invalidate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isQRScannMode()) {
			if (hasFocus) {
				// QR scanning resumes 3 seconds after focus returns, whereas TV scanning restarts
				// at once; losing focus stops either scan.
				mHandler.postDelayed(new QrScanStarter(this), 3000);
			} else {
				stopQRScan();
			}
		} else if (isTVScannMode()) {
			if (hasFocus) {
				startTVScan();
			} else {
				stopTVScan();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		// Both are cleared so that, if the new intent selects image mode, switchToImageTargetMode
		// fetches a fresh description for the new "_id".
		this.mScanDto = null;
		mImageScanId = null;
		handleIntent(data);
	}

	private boolean isQRScannMode() {
		return getActiveModel() == ScanType.ScanTypeQR;
	}

	final boolean isTVScannMode() {
		return getActiveModel() == ScanType.ScanTypeTV;
	}

	private void handleIntent(Intent data) {
		this.sannerType = data.getStringExtra("_sub_id");
		if (sannerType == null) {
			sannerType = "qr";
		}
		// RadioGroup.check does nothing when the id is already checked, so clearing first makes
		// the same mode switch run again; the -1 notice from clearCheck matches no branch in
		// onCheckedChanged.
		mRadioGroup.clearCheck();
		if (sannerType.equals("image")) {
			// The target id is read only for image mode; other modes keep whatever mImageScanId
			// already holds.
			mImageScanId = data.getStringExtra("_id");
			this.mRadioGroup.check(R.id.image_scanner);
		} else if (sannerType.equals("tv")) {
			mRadioGroup.check(R.id.tv_scanner);
		} else {
			this.mRadioGroup.check(R.id.qr_scanner);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Display getWidth and getHeight give the size in pixels, which getCenterRect uses to
		// centre both scan frames.
		if (this.mScreenPoint == null) {
			Display display = this.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			this.mScreenPoint = new Point(width, height);
		}

		// With startX 100 and len 200 the indicator slides to 100 for QR, 300 for TV and 500 for
		// image.
		if (checkedId == R.id.qr_scanner) { // 二维码扫描

			// 底部按钮--的移动动画
			leftImageView.startAnimation(getAnimation(nowX, startX));
			switchToQRMode();
		} else if (checkedId == R.id.image_scanner) { // 图片扫描
			// 底部按钮--的移动动画
			leftImageView.startAnimation(getAnimation(nowX, startX + len * 2));
			switchToImageTargetMode();
		} else if (checkedId == R.id.tv_scanner) { // tv 扫描
			// 底部按钮--的移动动画
			leftImageView.startAnimation(getAnimation(nowX, startX + len));
			switchToTVMode();
		}
	}

	/**
	 * Centres a box on the screen: on a 1080 x 1920 screen a 690 px square gives left 195 and top
	 * 615, so the rect is (195, 615, 885, 1305).
	 */
	private Rect getCenterRect(int width, int height) {
		int left = (mScreenPoint.x - width) / 2, top = (mScreenPoint.y - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	private void switchToQRMode() {
		// The countdown belongs to TV mode, so it is stopped before leaving it.
		stopTvCountDown();
		setActiveModel(ScanType.ScanTypeQR);
		this.scanResult = null;

		mQRView.setVisibility(View.VISIBLE);
		// Done on the first QR switch only; the 230 dp square frame, the outline view and the
		// status and flash rows are placed once and kept.
		if (mFinderView == null) {
			mFinderView = (ViewfinderView) mQRView.findViewById(R.id.viewfinder);
			int width = Utility.dpToPx(this, 230), height = width;
			Rect scannerRect = getCenterRect(width, height);
			View mScannerRect = rootView.findViewById(R.id.scanner_rect);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

			// The outline view starts one pixel up and left of the framing rect.
			params.setMargins(scannerRect.left - 1, scannerRect.top - 1, 0, 0);
			mScannerRect.setLayoutParams(params);
			mFinderView.setFramingRect(scannerRect);
			mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

			// The status text sits 20 dp and the flash button 60 dp below the frame's bottom edge.
			rootView.findViewById(R.id.status_view).setY(scannerRect.bottom + Utility.dpToPx(this, 20));
			rootView.findViewById(R.id.flash_btn_root).setY(scannerRect.bottom + Utility.dpToPx(this, 60));
		}

		mBtnTargetInfo.setVisibility(View.GONE);
		mFlashBtn.setVisibility(View.VISIBLE);
		hideDownload();
		hideTargetInfo();
		setImageTargetViewVisible(View.INVISIBLE);
		startQRScan();
		mTVView.setVisibility(View.GONE);
		mGifView.setVisibility(View.GONE);
		// Shows the first ad's title and stores its link as the view's tag for the click listener
		// set in onCreate; a null config, null list or empty list hides the line instead.
		if (HunterApp.destroyBaiduMap().initWeixin() != null
				&& HunterApp.destroyBaiduMap().initWeixin().ads != null
				&& HunterApp.destroyBaiduMap().initWeixin().ads.size() > 0) {
			mScannerAD.setVisibility(View.VISIBLE);
			mScannerAD.setText(HunterApp.destroyBaiduMap().initWeixin().ads.get(0).title);
			mScannerAD.setTag(HunterApp.destroyBaiduMap().initWeixin().ads.get(0).link);
		} else {
			mScannerAD.setVisibility(View.GONE);
		}
	}

	private void switchToImageTargetMode() {
		stopTvCountDown();
		setActiveModel(ScanType.ScanTypeImage);
		mQRView.setVisibility(View.GONE);
		mBtnTargetInfo.setVisibility(View.VISIBLE);
		mFlashBtn.setVisibility(View.GONE);
		// Turning the torch off through onClick keeps the flag and the button's text and colours
		// in step.
		if (getFlashFlag()) {
			onClick(mFlashBtn);
		}
		setImageTargetViewVisible(View.VISIBLE);
		this.mTVView.setVisibility(View.GONE);
		this.mGifView.setVisibility(View.GONE);
		// The description is fetched once per target id; onNewIntent clears it so a new id causes
		// a new fetch.
		if (mScanDto == null) {
			putNewRequest(REQUEST_TYPE_SCANNER, REQUEST_TYPE_GET_SCAN_DTO);
		}
		// Same ad handling as QR mode, but from the image-mode ad config.
		if (HunterApp.destroyBaiduMap().initYixin() != null
				&& HunterApp.destroyBaiduMap().initYixin().ads != null
				&& HunterApp.destroyBaiduMap().initYixin().ads.size() > 0) {
			mScannerAD.setVisibility(View.VISIBLE);
			mScannerAD.setText(HunterApp.destroyBaiduMap().initYixin().ads.get(0).title);
			mScannerAD.setTag(HunterApp.destroyBaiduMap().initYixin().ads.get(0).link);
		} else {
			mScannerAD.setVisibility(View.GONE);
		}
	}

	private void setImageTargetViewVisible(int visibility) {

	}

	private void switchToTVMode() {
		// The countdown starts before the scan type is set, and onResume restarts it while TV mode
		// is active.
		startTvCountDown();
		setActiveModel(ScanType.ScanTypeTV);

		mQRView.setVisibility(View.GONE);
		mBtnTargetInfo.setVisibility(View.GONE);
		mFlashBtn.setVisibility(View.GONE);
		if (getFlashFlag()) {
			onClick(mFlashBtn);
		}
		this.mTVView.setVisibility(View.VISIBLE);
		this.mGifView.setVisibility(View.GONE);
		// The TV frame and cursor are placed through TvUiUpdater posted to mHandler, after the TV
		// view has been made visible.
		mHandler.post(new TvUiUpdater(this));
		// Same ad handling as the other modes, from the TV-mode ad config.
		if (HunterApp.destroyBaiduMap().initBaiduMap() != null
				&& HunterApp.destroyBaiduMap().initBaiduMap().ads != null
				&& HunterApp.destroyBaiduMap().initBaiduMap().ads.size() > 0) {
			mScannerAD.setVisibility(View.VISIBLE);
			mScannerAD.setText(HunterApp.destroyBaiduMap().initBaiduMap().ads.get(0).title);
			mScannerAD.setTag(HunterApp.destroyBaiduMap().initBaiduMap().ads.get(0).link);
		} else {
			mScannerAD.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mShare != null) {
			mShare.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 关闭灯
		if (getFlashFlag()) {
			this.mFlashBtn.setText(R.string.open_flash_btn);
			mFlashBtn.setTextColor(getResources().getColor(R.color.white));
			mFlashBtn.setBackgroundResource(R.drawable.scanner_tab_light_normal);
			setFlashFlag(false);

		}
		if (mShare != null) {
			mShare.onPause();
		}

		// Cursor sweeps are cleared while paused; startQRScan and onResume start them again.
		if (mScannerCursor.getVisibility() == View.VISIBLE) {
			mScannerCursor.clearAnimation();
		}
		if (mScannerTvCursor.getVisibility() == View.VISIBLE) {
			mScannerTvCursor.clearAnimation();
		}
		stopTvCountDown();
	}

	@Override
	public void onClick(View v) {
		if (v == this.mFlashBtn) {
			// The button's look changes only when setFlashFlag reports success, so a failed torch
			// change leaves the button as it was.
			if (!getFlashFlag()) {
				boolean on = setFlashFlag(true);
				if (on) {
					mFlashBtn.setText(R.string.close_flash_btn);
					mFlashBtn.setTextColor(Color.BLACK);
					mFlashBtn.setBackgroundResource(R.drawable.scanner_tab_light_act);
				}
			} else {
				boolean off = setFlashFlag(false);
				if (off) {
					mFlashBtn.setTextColor(Color.WHITE);
					mFlashBtn.setText(R.string.open_flash_btn);
					mFlashBtn.setBackgroundResource(R.drawable.scanner_tab_light_normal);
				}
			}
		} else if (v == mBtnTargetInfo) {
			// With no download state the part info opens; a failed download is retried by
			// handleImageScan, and any other state shows download progress.
			if (mDownloadingStatus == DOWNLOAD_NONE) {
				showImageTargetInfo();
			} else {
				mBtnTargetInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.scanner_tab_light_normal));
				if (mDownloadingStatus == DOWNLOAD_FAILED) {
					handleImageScan();
				} else {
					showDownloadStatus();
				}
			}
		}
	}

	private void showImageTargetInfo() {
		// Nothing is shown for a missing description or one without parts.
		if (mScanDto == null || mScanDto.parts == null || mScanDto.parts.size() <= 0) {
			return;
		}
		ArrayList<TargetInfo> items = new ArrayList<TargetInfo>();
		for (BoxPartDto boxPart : mScanDto.parts) {
			TargetInfo info = new TargetInfo();
			info.imageUrl = boxPart.icon;
			info.title = boxPart.title;
			info.content = boxPart.summary;
			items.add(info);
		}
		// The list fragment is created once and reused, with only its items replaced on later
		// calls.
		if (mTargetInfoList == null) {
			mTargetInfoList = TargetInfoFragmentList.newInstance();
			mTargetInfoList.setFragmentManager(getSupportFragmentManager());
			mTargetInfoList.setCallback(new HideTargetInfoCallback(this));
		}
		mTargetInfoList.setItems(items);
		pushFragment(mTargetInfoList);
		setImageTargetViewVisible(View.INVISIBLE);
	}

	final void startTvCountDown() {
		Log.i("xianrui", "startTvCountDown");
		if (mScannerTvCursorAnimation == null) {
			// Built once; the cursor sweeps the 16:9 frame height (always 260 dp times 9/16) minus
			// the QR cursor's height, 1.5 s each way with reversal; at 3 px per dp and a 30 px
			// cursor that is 408 px.
			mScannerTvCursorAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.ABSOLUTE, Utility.dpToPx(this, 260) * 9 / 16 - mScannerCursor.getHeight());
			mScannerTvCursorAnimation.setDuration(1500);
			mScannerTvCursorAnimation.setRepeatCount(Animation.INFINITE);
			mScannerTvCursorAnimation.setRepeatMode(Animation.REVERSE);
			mScannerTvCursorAnimation.setInterpolator(new LinearInterpolator());
		}
		if (mScannerTvCursor != null && mScannerTvCursorAnimation != null) {
			mScannerTvCursor.startAnimation(mScannerTvCursorAnimation);
		}
		tvModeSecond = 0;
		// The first countdown tick runs one second later; stopTvCountDown only removes pending
		// ticks and leaves the sweep running.
		tvModeCountDownHandler.postDelayed(tvModeCountDownRunnable, 1000);
	}

	private void stopTvCountDown() {
		tvModeCountDownHandler.removeCallbacks(tvModeCountDownRunnable);
	}

	final void hideTargetInfo() {
		// Does nothing until showImageTargetInfo has created the fragment.
		if (mTargetInfoList != null) {
			setImageTargetViewVisible(View.VISIBLE);
			popFragment(mTargetInfoList);
		}
	}

	public RequestBuilder newPlayerUri() {
		// Base builder for TV comparisons over http to the configured host and port; update calls
		// path again with the comparison route.
		RequestBuilder builder = CityConfig.getClient().newRequest().scheme("http").host(ApiConfig.host)
				.port(ApiConfig.port).path("/api/p");
		return builder;
	}

	public TVScanResultDto update(String hash) {
		TVScanResultDto res = null;
		try {
			// The 16:9 route or the other route is chosen by mCurMode, and the joined codes go in
			// the "hashs" parameter.
			res = newPlayerUri().path((mCurMode == MODE_16_9 ? "/TvStream/compare" : "/TvStream/comparesd"))
					.param("hashs", hash).execute().parse(TVScanResultDto.class);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure becomes a result with success false, so callers test ret.success and see
			// no exception.
			res = new TVScanResultDto();
			res.success = false;
		}
		return res;
	}

	/**
	 * The beep player is released in onCompletion. In result mode the barcode goes back to the
	 * caller under SCAN_RESULT. Otherwise it is kept in code for a later sign-in, TV binding or the
	 * web page of a code the server doesn't know, and sent as a Code2 scan.
	 */
	@Override
	public void onQrCodeScanned(String barcode) {
		Log.i("xianrui", "onQrCodeScanned:" + barcode);
		if (barcode != null) {
			this.scanResult = barcode;

			MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.beep);
			try {
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.setOnCompletionListener(this);
			if (mVibrator != null) {
				mVibrator.vibrate(100);
			}

			// onBackPressed finishes the screen with the barcode as the result.
			if (scanForResult) {
				Intent intent = new Intent();
				intent.putExtra(SCAN_RESULT, this.scanResult);
				setResult(RESULT_OK, intent);
				onBackPressed();
			} else {
				code = barcode.toString();
				putNewRequest(REQUEST_TYPE_SCANNER, REQUEST_TYPE_SCANNER, new CodeRequest(this.scanResult,
						DtoCode2SourceType.Code2));
			}
		}
	}

	@Override
	protected boolean usingDialogWaring() {
		return true;
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		// request.result carries the input in and the server's answer out: a CodeRequest for
		// scanning, a part id for image scans and a PointDto for sign-in; the other requests read
		// fields.
		switch (request.requestId) {
		case REQUEST_TYPE_GET_SCAN_DTO:
			if (mImageScanId != null) {
				request.result = ServerErrorHandler.getImageScanWs().getImageScan2(mImageScanId);
			} else {
				request.result = ServerErrorHandler.getImageScanWs().getDefaultImageScan();
			}
			break;
		case REQUEST_TYPE_SCANNER:
			CodeRequest param = (CodeRequest) request.result;
			request.result = ServerErrorHandler.getCodeApi().scanCode(param.code, param.sourceType);
			// Cleared once the scan has been sent, so a dialog reading scanResult later shows no
			// stale code.
			this.scanResult = null;
			break;
		case REQUEST_TYPE_IMAGE_SCAN:
			request.result = ServerErrorHandler.getCodeApi().scanImageCode((String) request.result);
			break;
		case REQUEST_TYPE_SIGNIN: // 签到
			// Sign-in and TV binding both use code, the last QR barcode, not scanResult.
			request.result = CityConfig.getSignIn().scan(code, (PointDto) request.result);
			break;
		case REQUEST_TYPE_TV_BINDING:
			// Uses the stored credentials' account and value for the item transfer.
			Credentials cred = AppPrefs.loadCredentials(this);
			request.result = CityConfig.getTv().transferItems(code, cred.getAccount(), cred.getValue());
			break;
		}
		// Returns true for every id, including ones not listed.
		return true;
	}

	@Override
	protected String getErrorTitle(ServerRequest request) {
		String title;
		// Sign-in and scanner failures get their own titles; other requests use the parent's
		// title.
		switch (request.requestId) {
		case REQUEST_TYPE_SIGNIN:
			title = getResources().getString(R.string.signin_failed);
			break;
		case REQUEST_TYPE_SCANNER:
			title = getResources().getString(R.string.scan_failed);
			break;
		default:
			title = super.getErrorTitle(request);
		}
		return title;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		// The parent handles the request first, with dialog warnings enabled by usingDialogWaring.
		super.onRequestEnd(request, error);
		switch (request.requestId) {
		case REQUEST_TYPE_SIGNIN:
			if (error == null) {
				InfoDto ret = (InfoDto) request.result;
				LogUtils.debugLog(ScannerMainActivity.class, "ret.info:" + ret.info);
				// The confirm button's RestartScanListener is there to resume scanning after the
				// dialog.
				DialogHelper.showConfirm(this, getResources().getString(R.string.signin_succeeded), ret.info,
						new RestartScanListener(this));
			}
			break;
		case REQUEST_TYPE_SCANNER:
			if (error == null && request.result != null && request.result instanceof CodeResultDto) {
				handleResult((CodeResultDto) request.result);
			} else if (isTVScannMode()) {
				startTVScan();
			}
			break;
		case REQUEST_TYPE_TV_BINDING:
			TVQRCodeResultDto res = (TVQRCodeResultDto) request.result;
			if (error == null && res != null && res.succeed) {
				// Fixed texts: the title means notice, and the messages mean binding succeeded or
				// binding failed.
				DialogHelper.showConfirm(this, "提示", "绑定成功", null);
			} else {
				DialogHelper.showConfirm(this, "提示", "绑定失败", null);
			}
			break;
		case REQUEST_TYPE_IMAGE_SCAN:
			onImageScanRequestEnd(request, error);
			break;
		case REQUEST_TYPE_GET_SCAN_DTO:
			if (error == null && request.result != null) {
				// A stored description starts the file downloads right away.
				mScanDto = (ImageScanDto2) request.result;
				handleImageScan();
			}
			break;
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("xianrui", "onResume");
		/**
		 * 描示扫描线:每隔1.5秒从头到底开始循环
		 */
		if (isQRScannMode()) {
			startQRScan();
		} else if (isTVScannMode()) {
			startTVScan();
			startTvCountDown();
		}

		// In any mode, once startTvCountDown has built the TV sweep, it is started again here; in
		// TV mode it is already running after startTvCountDown.
		if (mScannerTvCursor != null && mScannerTvCursorAnimation != null) {
			mScannerTvCursor.startAnimation(mScannerTvCursorAnimation);
		}
		if (mShare != null) {
			mShare.onResume();
		}
	}

	/**
	 * Target id from the intent's "_id" in image mode; when null, the default image scan is
	 * fetched.
	 */
	public String mImageScanId = null;

	final void handleImageScan() {
		// Starts a fresh download list; with no dat file the target-info button is disabled and
		// nothing downloads.
		mDownloadItems.clear();
		if (mScanDto != null && mScanDto.dat != null) {
			mBtnTargetInfo.setEnabled(true);
			ArrayList<FileDto> items = new ArrayList<FileDto>();
			// File order is dat, xml, then each part's url and icon when present; two parts with
			// both give six files.
			items.add(mScanDto.dat);
			items.add(mScanDto.xml);
			if (mScanDto.parts != null) {
				for (BoxPartDto partDto : mScanDto.parts) {
					if (partDto.url != null) {
						items.add(new FileDto(partDto.url, null, 0));
					}
					if (partDto.icon != null) {
						items.add(new FileDto(partDto.icon, null, 0));
					}
				}
			}
			// When startDownloads returns true the progress view is shown and onDownLoadFinish
			// registers targets later; otherwise they are registered at once.
			if (mDownloader.startDownloads(items)) {
				showDownloadStatus();
			} else {
				updateImageTargets();
			}
		} else {
			mBtnTargetInfo.setEnabled(false);
		}
	}

	final void onDownloadError() {
		// The retry dialog only appears while the activity is resumed; its listeners retry via
		// handleImageScan or cancel.
		if (isActivityResumed()) {
			DialogHelper.showResourceTwoButtons(this, R.string.server_request_title, R.string.redownload_query,
					new ImageScanListener(this), new DownloadCancelListener(this));
		}
	}

	private void onDownloadEnd() {
		hideDownload();
		updateImageTargets();
	}

	final void hideDownload() {
		if (mDownloadFragment != null) {
			// The button background is reset only when a download state was set.
			if (mDownloadingStatus != DOWNLOAD_NONE) {
				mBtnTargetInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.scanner_tab_light_normal));
			}
			popFragment(mDownloadFragment);
			setImageTargetViewVisible(View.VISIBLE);
		}
	}

	private void showDownloadStatus() {
		// Created once and reused; it gets the same mDownloadItems list and a callback to hide it.
		if (mDownloadFragment == null) {
			mDownloadFragment = new ProgressStatusFragment();
			mDownloadFragment.setCallbacks(mDownloadItems);
			mDownloadFragment.setScanType(new HideDownloadCallback(this));
		}
		pushFragment(mDownloadFragment);
		setImageTargetViewVisible(View.INVISIBLE);
	}

	private void updateImageTargets() {
		// Clears the download state before registering, so the next target-info tap shows part
		// info.
		mDownloadingStatus = DOWNLOAD_NONE;
		mBtnTargetInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.scanner_tab_light_normal));
		// Targets are registered only when the xml file has a cached path; then that file
		// configures the tracker and every part whose url does not end in "gif" becomes a video
		// target named after the part.
		String cachedFile = mDownloader.getCachedPath(mScanDto.xml);
		try {
			if (cachedFile != null) {
				setTrunkingConfig(cachedFile);
				if (mScanDto.parts != null) {
					for (BoxPartDto partDto : mScanDto.parts) {
						if (partDto.url != null && !partDto.url.endsWith("gif")) {
							addVideoTarget(partDto.name, partDto.url);
						}
					}
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first item award opens the card group. The other results branch by type: NonMelvetra
	 * opens a web page, TVItem starts a TV binding with the last scanned code, and anything else
	 * either shows a dialog or runs the result link directly.
	 */
	private void handleResult(CodeResultDto ret) {
		Intent intent = new Intent();
		// Any result ends the TV countdown; onClick from the dialogs restarts scanning.
		stopTvCountDown();
		if (ret.itemAwards != null && ret.itemAwards.size() > 0) {
			intent.setClass(ScannerMainActivity.this, CardGroupActivity.class);
			List<String> cardIdList = new ArrayList<String>();
			// Only the first award's item id goes into the JSON list, e.g. ["abc"], opened at
			// index 0.
			cardIdList.add(ret.itemAwards.get(0).item.id);
			intent.putExtra("requestList", new com.google.gson.Gson().toJson(cardIdList));
			intent.putExtra("currentIndex", 0);
			intent.putExtra("type_scanner", true);
			intent.putExtra("_type", 5);
			startActivity(intent);
		} else {
			DialogInterface.OnClickListener onScanClickedListerner = new TvModeChoiceListener(this);

			DtoCode2Type resultType = ret.getResultType();
			if (DtoCode2Type.NonMelvetra.equals(resultType)) {
				Intent webIntent = new Intent(this, WebHomeActivity.class);
				// The web page receives code, the last QR barcode, as its "_id".
				webIntent.putExtra("_id", code);
				webIntent.putExtra("_is_portrait", true);
				webIntent.putExtra("_is_scanner", true);
				webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(webIntent);
			} else if (DtoCode2Type.TVItem.equals(resultType)) {
				// Binding sends code and the stored credentials in onRequest; onRequestEnd shows
				// success or failure.
				putNewRequest(REQUEST_TYPE_SCANNER, REQUEST_TYPE_TV_BINDING);
			} else {
				DialogInterface.OnClickListener itemClickInterface = getItemClickInterface(this, ret);
				if (itemClickInterface == null) {
					// With no usable link, TvModeChoiceListener handles the confirm button.
					itemClickInterface = onScanClickedListerner;
				}
				Resources res = getResources();
				// When the treasure point allows sign-in by code, the dialog offers OK with the
				// item action and a sign-in button.
				if (ret.treasurePoint != null && ret.treasurePoint.enableTCodeSignIn) {
					DialogHelper.showCustomButtonsDialog(this, res.getString(R.string.scan_succeeded), ret.info,
							res.getString(android.R.string.ok), itemClickInterface, res.getString(R.string.signin),
							new SigninListener(this), null);
				} else {
					// direct stays true unless the result has neither task links nor links but
					// does have item effects; a result with one link runs its action at once with
					// a null dialog, while one with only item effects shows a dialog first.
					boolean direct = true;

					if (ret.getResultType() != null) {
						if (ret.taskLinks != null && ret.taskLinks.size() > 0) {
							direct = true;
						} else if (ret.links != null && ret.links.size() > 0) {
							direct = true;
						} else if (ret.itemEffects != null) {
							direct = false;
						}
					}
					if (direct) {
						itemClickInterface.onClick(null, 0);
					} else {
						DialogHelper.showResIdMessage(this, R.string.scan_succeeded, ret.info, itemClickInterface);
					}
				}
			}
		}
	}

	private void showNormalQrInfo(DialogInterface.OnClickListener onScanClickedListerner) {
		// Shows the raw barcode from scanResult as the message.
		DialogHelper.showResIdMessage(this, R.string.scan_succeeded, this.scanResult, onScanClickedListerner);
	}

	final void startSignin() {
		// The location request's callback continues the sign-in.
		waitingToSignin = true;
		requestLocation(true, new LocationResultCallback(this));
	}

	public DialogInterface.OnClickListener getItemClickInterface(Activity activity, CodeResultDto ret) {
		// Task links win over plain links: the first task link id goes to jump intent 7 with
		// "_type" 0; otherwise the first link becomes "goto_inner_url" when it has inner params,
		// or LinkDetailActivity with its URL and an empty id.
		if (ret.getResultType() != null) {
			Intent intent = new Intent();
			String parm = null;
			if (ret.taskLinks != null && ret.taskLinks.size() > 0) {
				intent = AppBasic.getInstance().getJumpIntent(7);
				intent.putExtra("_type", 0);
				parm = ret.taskLinks.get(0).taskLinkId;
			} else if (ret.links != null && ret.links.size() > 0) {
				if (WebViewEnhancedClient.getInnerParams(ret.links.get(0).url) != null) {
					parm = "goto_inner_url";
				} else {
					intent.setClass(activity, LinkDetailActivity.class);
					intent.putExtra("URL", ret.links.get(0).url);
					parm = "";
				}
			}
			// A null result type or a result with no links gives null, which callers replace with
			// their own fallback.
			if (parm != null) {
				intent.putExtra("_id", parm);
				return new ResultLinkListener(this, ret, activity).setIntentAndAction(intent, parm);
			}
		}
		return null;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Frees the beep player created in onQrCodeScanned once it finishes.
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean continueScan) {
		// QR mode restarts scanning; TV mode runs onResume again to restart the scan, countdown
		// and cursor sweep.
		if (isQRScannMode()) {
			startQRScan();
		} else if (isTVScannMode()) {
			onResume();
		}
	}

	@Override
	public void startQRScan() {
		super.startQRScan();
		// The cursor only animates once onSDKReady has built mScannerCursorAnimation.
		if (mScannerCursor != null && mScannerCursorAnimation != null)
			mScannerCursor.startAnimation(mScannerCursorAnimation);
	}

	@Override
	public void stopQRScan() {
		super.stopQRScan();
		if (mScannerCursor != null & mScannerCursorAnimation != null) {
			mScannerCursor.clearAnimation();
		}
	}

	@Override
	public void stopTVScan() {
		super.stopTVScan();
	}

	@Override
	public void requestRefreshUI() {

	}

	/**
	 * Adds title and summary text to a box part.
	 */
	class BoxPartInfo extends ImageScanDto2.BoxPartDto {
		public BoxPartInfo(String icon, String name, String url) {
			super(icon, name, url);
		}

		public String title;
		public String summary;
	}

	final void onTargetClicked(String targetName) {
		updateData(targetName);
	}

	private void updateData(String name) {
		long now = System.currentTimeMillis();
		// Throttles taps: one at 10000 ms is accepted, one at 11000 ms is ignored (1000 is not
		// over 1500) and one at 11600 ms is accepted, and no tap is taken while mDialog is
		// showing.
		if (now - mLastTime > 1500 && (mDialog == null || !mDialog.isShowing())) {
			mLastTime = now;
			if (mScanDto != null && mScanDto.parts != null) {
				for (BoxPartDto boxPartDto : mScanDto.parts) {
					// The first part whose name equals the target name sends its id as an image
					// scan request.
					if (boxPartDto.name.compareTo(name) == 0) {
						putNewRequest(REQUEST_TYPE_SCANNER, REQUEST_TYPE_IMAGE_SCAN, boxPartDto.id);
						break;
					}
				}
			}
		}
	}

	private boolean onImageScanRequestEnd(ServerRequest request, Exception error) {
		Log.i("xianrui", "onImageScanRequestEnd" + request.result);
		if (error == null && request.result != null) {
			CodeResultDto ret = (CodeResultDto) request.result;
			Intent intent = new Intent();
			// Awards open the card group exactly as handleResult does.
			if (ret.itemAwards != null && ret.itemAwards.size() > 0) {
				intent.setClass(ScannerMainActivity.this, CardGroupActivity.class);
				List<String> cardIdList = new ArrayList<String>();
				cardIdList.add(ret.itemAwards.get(0).item.id);
				intent.putExtra("requestList", new com.google.gson.Gson().toJson(cardIdList));
				intent.putExtra("currentIndex", 0);
				intent.putExtra("type_scanner", true);
				intent.putExtra("_type", 5);
				startActivity(intent);
			} else {
				String share = ret.share;
				DialogInterface.OnClickListener onResultClickListerner = ScannerActivity.buildResultListener(this, ret);
				// Kept in mDialog so updateData ignores taps while it is showing.
				mDialog = new PopupDialog(this).setTitleRes(R.string.scan_succeeded).setMessage(ret.info);
				if (onResultClickListerner != null) {
					mDialog.setPositiveButton(getString(R.string.show_info), onResultClickListerner);
				}
				// When the result has share text, a share button is set after the info button.
				if (share != null) {
					mDialog.setPositiveButton(R.string.share_to_weibo, new ShareDialogListener(this, share));
				}
				mDialog.setNegativeButton(R.string.go_on, new DismissListener(this));
				mDialog.show();
			}
			// Returns true only for a successful answer with a result.
			return true;
		}
		return false;
	}

	@Override
	public void requestRefreshData() {

	}

	protected void onCameraStart() {

	}

	protected void onCameraEnd() {

	}

	@Override
	public void onDownLoadStart(int totalCount, int totalSize) {
	}

	@Override
	public void onDownLoadProgress(int progress) {
		// Forwards each progress value to the download fragment.
		mDownloadFragment.setProgress(progress);
	}

	@Override
	public void onDownLoadFinish() {
		onDownloadEnd();
	}

	@Override
	public void onDownLoadFinishWithError() {
		// The error is handled through mHandler rather than inside the download callback.
		mHandler.post(new DownloadErrorTask(this));
	}

	@Override
	protected String getViewType() {
		// Maps sannerType to a page target: "image" to imageScan, "tv" to tvScan, anything else to
		// scan.
		return sannerType.equals("image") ? PageTarget.imageScan.name() : sannerType.equals("tv") ? PageTarget.tvScan
				.name() : PageTarget.scan.name();
	}

	@Override
	protected String getViewName() {
		return sannerType.equals("image") ? getResources().getString(R.string.images_to_btn) : sannerType.equals("tv") ? getResources()
				.getString(R.string.tv) : getResources().getString(R.string.input_code_btn);
	}

	public void onTargetVisible(String name, boolean show) {
		// A repeat event for the current target only changes the GIF view's visibility.
		if (mCurTarget != null && mCurTarget.name.compareTo(name) == 0) {
			mHandler.post(new GifVisibilityTask(this, show));
		} else if (show) {
			// A newly shown name becomes the current target if a part has that name, and a GIF
			// load starts either way.
			for (BoxPartDto boxPartDto : mScanDto.parts) {
				if (boxPartDto.name.compareTo(name) == 0) {
					mCurTarget = boxPartDto;
					break;
				}
			}
			showGifView();
		} else {
			// A different target being hidden pauses playback unless the current target's url ends
			// in ".gif".
			if (!mCurTarget.url.endsWith(".gif")) {
				pauseMovie();
			}
		}
	}

	@Override
	public void onObjectSelected() {
		if (mCurTarget != null) {
			onTargetClicked(mCurTarget.name);
		}
	}

	private void showGifView() {
		// Each call starts a new loader thread.
		new GifLoadThread(this).start();
	}

	/**
	 * Reads in 1 KB chunks until end of stream: 2500 bytes are read as 1024, 1024 and 452. After
	 * an IOException it returns what was read so far, and it leaves the stream open.
	 */
	static byte[] streamToBytes(InputStream input) {
		int bufferSize = 1024;
		ByteArrayOutputStream output = new ByteArrayOutputStream(bufferSize);
		byte[] buffer = new byte[bufferSize];
		try {
			int len;
			while ((len = input.read(buffer)) >= 0) {
				output.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output.toByteArray();
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public Rect getTVFramingRect() {
		// Set by updateTVUI from the centred TV frame.
		return mTVFinder.getFramingRect();
	}

	@Override
	public void onTargetVisible(String name) {
		onTargetVisible(name, true);
	}

	@Override
	public void onTargetInvisible(String name) {
		onTargetVisible(name, false);
	}

	@Override
	public void onSDKReady() {
		super.onSDKReady();
		// Runs on the UI thread because this SDK callback may arrive on another thread.
		runOnUiThread(new ClearBackgroundRunnable(this));
		// The QR cursor sweeps 230 dp minus its own height, 1.5 s each way with reversal;
		// startQRScan can only restart it after this point.
		mScannerCursorAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, Utility.dpToPx(this, 230) - mScannerCursor.getHeight());

		mScannerCursorAnimation.setDuration(1500);
		mScannerCursorAnimation.setRepeatCount(Animation.INFINITE);
		mScannerCursorAnimation.setRepeatMode(Animation.REVERSE);
		mScannerCursorAnimation.setInterpolator(new LinearInterpolator());
		mScannerCursor.startAnimation(mScannerCursorAnimation);
	}

	@Override
	public Rect getQRFramingRect() {
		// Null until the first QR switch has found the finder view.
		return mFinderView != null ? mFinderView.getFramingRect() : null;
	}

	@Override
	public void onError(String platform) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onSucess(String platform) {
		CustomToast.showToastResource(this, R.string.share_to_weibo_success);
	}

	@Override
	public void onSucess(String platform, Map<String, Object> map) {
		// Records the account under "sinaWeibo" or "qqWeibo" from "uid" and "screen_name";
		// String.valueOf turns a missing key into the text "null".
		if (map != null && !TextUtils.isEmpty(platform)) {
			if (platform.equals("SINA")) {
				updatePlayerShare("sinaWeibo", String.valueOf(map.get("uid")), String.valueOf(map.get("screen_name")));
			} else if (platform.equals("TENCENT")) {
				updatePlayerShare("qqWeibo", String.valueOf(map.get("uid")), String.valueOf(map.get("screen_name")));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mShare != null) {
			// The share helper gets every activity result so it can finish its login flows.
			mShare.onActivityResult(requestCode, resultCode, data);
		}
	}
}
