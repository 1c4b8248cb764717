/*
 * Hosts a full-screen WebView page and lets its JavaScript call native action objects, both
 * through registered JavaScript interfaces and through specially marked URLs. onCreate configures
 * the WebView, installs a chrome client that drives the waiting dialog and a WebView client that
 * intercepts every navigation, then initIntent reads the launch extras and either loads the page
 * or opens the login screen first. initObjects registers each action in mObjects under a
 * JavaScript name, and the lifecycle methods forward resume, pause and exit to every registered
 * action. Native results go back to the page as "javascript:" URLs, posted to mHandler by
 * excCallback. Image uploads run on a background thread and report back through the handler field.
 */
package com.melvetra.HunterCommon.WebInterface;

import General.util.LogUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.QR.InactivityTimer;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.WebInterface.Actions.Client;
import com.melvetra.HunterCommon.WebInterface.Actions.CodeWs;
import com.melvetra.HunterCommon.WebInterface.Actions.LocalCamera;
import com.melvetra.HunterCommon.WebInterface.Actions.LocalMusic;
import com.melvetra.HunterCommon.WebInterface.Actions.OnlinePay;
import com.melvetra.HunterCommon.WebInterface.Actions.OrientationSensor;
import com.melvetra.HunterCommon.WebInterface.Actions.ShakeSensor;
import com.melvetra.HunterCommon.WebInterface.Actions.UserLocation;
import com.melvetra.HunterCommon.WebInterface.Common.JsonFunction;
import com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import java.net.HttpCookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import th.ellazo.ApiConfig;
import th.ellazo.ApiError;
import th.ellazo.service2.ApiClientFactory;
import th.ellazo.url.request.ApiResponse;
import th.ellazo.url.request.RequestBuilder;

/**
 * Subclasses change behaviour by overriding the protected hooks: isNoTitle, isAr, getDefaultZoom,
 * isDefaultShowLoading, getContentViewId, getWebViewId, isPortrait, isScanner, getURLExtra,
 * loadUrl and doSomethingInLoading.
 */
public class WebHomeActivity extends CommonActivity {
	/**
	 * Boolean intent extra keys. isPortrait reads TAG_IS_PORTRAIT, isScanner reads TAG_IS_SCANNER,
	 * and initIntent reads TAG_SHOWING_WAITING.
	 */
	public static final String TAG_IS_PORTRAIT = "_is_portrait";
	public static final String TAG_IS_SCANNER = "_is_scanner";;
	public static final String TAG_BG_TRANSPARENT = "_bg_transparent";;
	public static final String TAG_SHOWING_WAITING = "_tag_showing_waiting";
	/**
	 * excCallback prepends this prefix so that WebView.loadUrl runs the string as script instead
	 * of navigating to it.
	 */
	public static final String	TAG_JS_HEAD	=	"javascript:";
	/**
	 * Static, so the flag is shared by every instance. The next instance to reach onResume clears
	 * it and finishes itself.
	 */
	public static boolean	isExit	=	false;
	/**
	 * Created when the activity is constructed, so it is bound to that thread. excCallback posts
	 * JavaScript to it, and uninit uses it to delay the WebView destroy.
	 */
	public Handler	mHandler	=	new Handler();

	/**
	 * Draws the whole captured page, not only the visible part, into a full-size ARGB_8888 bitmap,
	 * at 4 bytes per pixel. A 1080 x 5000 page therefore needs about 21.6 MB. Returns null when
	 * there is no WebView or when the picture has zero width or height.
	 */
	public Bitmap getScreenImg() {
		Bitmap mBitmap = null;
		if (mWebView != null) {
			Picture snapShot = mWebView.capturePicture();
			int mWidth = snapShot.getWidth();
			int mHeight = snapShot.getHeight();
			if (mWidth > 0 && mHeight > 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmap);
				snapShot.draw(canvas);
			}
		}
		return mBitmap;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Read once in onCreate. Returning false keeps the window out of full-screen mode.
	 */
	protected boolean isNoTitle() {
		return true;
	}

	/**
	 * 是否为AR界面，子类可重写
	 * 
	 * @return
	 */
	protected boolean isAr() {
		return false;
	}

	/**
	 * Used by initIntent only when the intent carries no "_zoom" extra.
	 */
	protected WebSettings.ZoomDensity getDefaultZoom() {
		return WebSettings.ZoomDensity.FAR;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		if (isNoTitle()) {
			final Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// 设置竖屏
		if (isPortrait()) {
			// isPortrait reads the intent extra, so portrait mode is fixed at creation time.
			// initIntent may later override it with "_orientation".
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 设置内容
		setContentView(getContentViewId());

		// getWebViewId must name a WebView inside the layout from getContentViewId. Otherwise the
		// cast fails, or the settings call on the next line meets a null.
		mWebView = (WebView) findViewById(getWebViewId());
		// 支持js的使用
		WebSettings webSettings = mWebView.getSettings();
		// Appends "_" and the package name to the default agent string, giving "<default
		// agent>_<package name>", so the server can tell this app's requests apart.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + "_" + this.getPackageName());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// Only in scanner mode are downloads handed to an ACTION_VIEW intent, after which this
		// activity finishes.
		if (isScanner()) {
			mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		}
		// 加载进度处理
		mWebView.setWebChromeClient(new WebChromeClient() {
			// The dialog is shown on every progress value below 100 and hidden at 100. This only
			// happens when bShowLoading is set, while requestFocus runs on every callback.
			public void onProgressChanged(WebView view, int progress) {
				if (bShowLoading) {
					doSomethingInLoading(view, progress);
					if (progress != 100) {
						try {
							showWaitingDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							hideWaitingDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				view.requestFocus();
			}

		});
		// 当在mWebView点击一个链接是也使用mWebView打开
		mWebView.setWebViewClient(new WebViewEnhancedClient(this) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The app's bridge answers only the pages of the game's own server.
				boolean fromServer = TextUtils.equals(ApiConfig.host, Uri.parse(String.valueOf(view.getUrl())).getHost());
				// Everything after the marker is URL-decoded as JSON for handleJsCall. For example
				// "...MelvetraJsFunction=%7B%22className%22%3A..." decodes to {"className":...}.
				if (url.indexOf("MelvetraJsFunction=") != -1) {
					try {
						String josnstr = URLDecoder.decode(url.substring(url.indexOf("MelvetraJsFunction=") + "MelvetraJsFunction=".length()), "UTF-8");
						if (fromServer)
							handleJsCall(josnstr);// 处理js 请求
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else if (url.indexOf("com/melvetra/js/") != -1) {
					try {
						String params = URLDecoder.decode(url.substring(url.indexOf("com/melvetra/js/") + "com/melvetra/js/".length()), "UTF-8");
						String classname = params.substring(0, params.indexOf("/"));
						String methodname = params.substring((params.indexOf("/") + 1), params.indexOf("?"));
						String quey = params.substring(params.indexOf("params=") + "params=".length());
						// Only "Client" is dispatched here. The single String argument makes
						// invokeMethod look for a public method(String).
						if (fromServer && classname.equals("Client")) {
							Object args[] = { quey };
							try {
								// Every registered action whose getClassFullName matches, ignoring
								// case, is called, not just the first one.
								for (WebHomeAction action : mObjects.values()) {
									if (action.getClassFullName().compareToIgnoreCase(classname) == 0) {
										invokeMethod(action, methodname, args);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (isScanner() || !super.shouldOverrideUrlLoading(view, url)) {
					LogUtils.debugLog(WebHomeActivity.class, "shouldOverrideUrlLoading>" + url);
					if (url.indexOf("http") != -1) {
						view.loadUrl(url);
					} else {
						try {
							// 非http链接交给系统处理
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				// Always true, so the WebView never navigates on its own. Every page change goes
				// through an explicit loadUrl above.
				return true;
			}
		});
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		// No cache is used, so each load fetches the page again from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// onResume starts this timer and onPause stops it, so it must exist before the first
		// onResume.
		inactivityTimer = new InactivityTimer(this);

		// Starts the first load, or the login flow, before the action objects below are
		// registered.
		initIntent(getIntent());
		initObjects();
		// Copies the session cookies held by ServerErrorHandler into the WebView cookie store, so
		// that page requests carry the same session. Each cookie is written as "name=value;
		// domain=d" under its own domain and synced right away.
		List<HttpCookie> mCookies = ServerErrorHandler.getCookies();
		if (!mCookies.isEmpty()) {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			for (HttpCookie cookie : mCookies) {
				String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
				cookieManager.setCookie(cookie.getDomain(), cookieString);
				CookieSyncManager.getInstance().sync();
			}
		}
		// Records the orientation after both the portrait setting and any "_orientation" extra
		// from initIntent have been applied.
		orientation = this.getRequestedOrientation();
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Passes an application-context WindowManager. onDestroy later passes null.
		setConfigCallback(wm);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Reruns extras handling and reloads the page for the new intent. The action objects stay
		// registered from onCreate.
		initIntent(intent);
	}

	@Override
	protected boolean setflag(boolean tag) {
		return false;
	}

	/**
	 * Parameter types are taken from the runtime classes of args, so only an exact public match is
	 * found. A String argument matches foo(String) but not foo(Object). A null element throws
	 * NullPointerException, and exceptions from the target arrive wrapped in
	 * InvocationTargetException.
	 */
	public void invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
		Class ownerClass = owner.getClass();
		Class[] argsClass = new Class[args.length];
		for (int i = 0, j = args.length; i < j; i++) {
			argsClass[i] = args[i].getClass();
		}
		Method method = ownerClass.getMethod(methodName, argsClass);
		method.invoke(owner, args);
	}

	private void initIntent(Intent intent) {
		if (isAr()) {
			mWebView.setBackgroundResource(android.R.color.transparent);
			mWebView.setBackgroundColor(android.R.color.transparent);// 设置背景透明
		}
		// The "_zoom" extra must be a serialized ZoomDensity, or the cast throws.
		WebSettings.ZoomDensity zoom = (WebSettings.ZoomDensity) intent.getSerializableExtra("_zoom");
		if (zoom != null)
			mWebView.getSettings().setDefaultZoom(zoom);
		else
			mWebView.getSettings().setDefaultZoom(getDefaultZoom());
		bShowLoading = intent.getBooleanExtra(TAG_SHOWING_WAITING, isDefaultShowLoading());
		urlArgs = getIntent().getStringExtra("_args");
		// The default of -1 leaves the orientation unchanged. Any value of 0 or more is passed to
		// setRequestedOrientation.
		int orientation = getIntent().getIntExtra("_orientation", -1);
		if (orientation >= 0)
			setRequestedOrientation(orientation);
		setIntent(intent);
		// Clearing mainUrl makes loadUrl read the "_id" extra from the current intent again.
		mainUrl = null;
		mWebView.clearView();
		// authorFlag must already be true when this runs. If the session is invalid, LoginCenter
		// is started with request code 0, and onActivityResult loads the page or finishes the
		// activity.
		if (authorFlag) {
			if (!ServerErrorHandler.isSessionValid()) {
				Intent intentLog = new Intent();
				intentLog.setClass(this, LoginCenter.class);
				startActivityForResult(intentLog, 0);
				return;
			}
		}
		loadUrl();
	}

	protected boolean isDefaultShowLoading() {
		return false;
	}

	protected int getContentViewId() {
		return R.layout.webview_main;
	}

	protected int getWebViewId() {
		return R.id.web;
	}

	/**
	 * Set by uninit. excCallback checks it under the same lock before touching the WebView.
	 */
	public boolean isDestroied() {
		return isDestroied;
	}

	public boolean isShowing() {
		return isShowing;
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * 处理js调用
	 * 
	 * @param josnStr
	 */
	final void handleJsCall(String josnStr) {

		try {
			if (josnStr != null) {
				Gson json = new Gson();
				JsonFunction jsonFunction = json.fromJson(josnStr, JsonFunction.class);
				String className = jsonFunction.className;
				if (className != null) {
					for (WebHomeAction action : mObjects.values()) {
						if (action.getClassFullName().compareToIgnoreCase(className) == 0) {
							Class cls = action.getClass();
							int exectmethod = 0;
							// A missing method makes getMethod throw NoSuchMethodException, which
							// the outer catch logs.
							if (jsonFunction.params == null || jsonFunction.params.size() == 0) {
								Method method = cls.getMethod(jsonFunction.function);
								if (method != null)
									method.invoke(action);
							} else {
								String vs[] = jsonFunction.params.values().toArray(new String[0]);
								Method methods[] = cls.getMethods();
								for (Method m : methods) {
									if (m.getName().compareTo(jsonFunction.function) == 0) {
										m.getParameterAnnotations();
										Class[] ps = m.getParameterTypes();
										ArrayList al = new ArrayList();
										if (ps != null && ps.length == jsonFunction.params.size()) {
											int index = 0;
											Log.v("Test", "found");
											Gson gson = new Gson();
											for (Class pc : ps) {
												// String parameters take the raw value unchanged.
												if (pc.getName().compareTo(String.class.getName()) == 0) {
													al.add(new String(vs[index]));
													index++;
													continue;
												} else {
													try {
														// Other types first try a public valueOf(String),
														// invoked on an instance from pc.newInstance(). If
														// either step throws, the value falls through to the
														// Gson attempt below.
														Method valueOf = pc.getMethod("valueOf", String.class);
														al.add(valueOf.invoke(pc.newInstance(), vs[index]));
														index++;
														continue;
													} catch (Exception ex) {
														ex.printStackTrace();
													}
													try {
														// Only values shaped like a JSON object or array are
														// parsed. Any other value adds no argument but still
														// advances index, so invoke then receives fewer
														// arguments than the method declares.
														if (vs[index].startsWith("{") && vs[index].endsWith("}") || vs[index].startsWith("[") && vs[index].endsWith("]")) {
															Object mObject = gson.fromJson(vs[index], pc);
															al.add(mObject);
														}
														index++;
													} catch (Exception e1) {
														e1.printStackTrace();
														// A Gson failure marks the call as skipped, so the
														// matched method is not invoked.
														exectmethod = -1;
														break;
													}

												}
											}
											if (exectmethod == 0) {
												m.invoke(action, al.toArray(new Object[0]));
											}
											// 只调用第一个参数个数匹配的方法
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 自定义的执行js接口对象 */
	HashMap<String, WebHomeAction> mObjects	=	new HashMap<String, WebHomeAction>();
	/**
	 * Receives upload results from LoadDateThreah. updateImg replaces it with a handler that
	 * forwards each message to the page.
	 */
	Handler	handler	=	new Handler();											// 上传结果回调
	private Client client;

	/**
	 * 添加js接口对象
	 */
	private void initObjects() {
		client = new Client(this);
		addObject(client, "client");
		addObject(new OrientationSensor(this), "sensor");
		addObject(new UserLocation(this), "usrloc");
		addObject(new LocalMusic(this), "music");
		addObject(new CodeWs(this), "codews");
		addObject(new ShakeSensor(this), "shake");
		addObject(new OnlinePay(this), "onlinepay");
		surface = (SurfaceView) findViewById(R.id.surface);
		if (surface != null) {
			surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mCamera = new LocalCamera(surface, this);
			addObject(mCamera, "camera");
		}

	}

	/**
	 * 添加一个js接口对象
	 * 
	 * @param mObject
	 * @param mId
	 */
	private void addObject(WebHomeAction mObject, String mId) {
		// put replaces any earlier action registered under the same id, and the WebView interface
		// of that name is replaced as well.
		mObjects.put(mId, mObject);
		mWebView.addJavascriptInterface(mObject, mId);
	}

	protected void loadUrl() {
		// The first call after initIntent takes the URL from the "_id" extra. Later calls reload
		// the cached mainUrl.
		if (mainUrl == null)
			mainUrl = getURLExtra();
		LogUtils.debugLog(WebHomeActivity.class, "==========================>" + mainUrl);
		mWebView.loadUrl(mainUrl);
	}

	protected boolean isPortrait() {
		return getIntent() != null ? getIntent().getBooleanExtra(TAG_IS_PORTRAIT, false) : false;
	}

	protected boolean isScanner() {
		return getIntent() != null ? getIntent().getBooleanExtra(TAG_IS_SCANNER, false) : false;
	}

	protected String getURLExtra() {
		return getIntent().getStringExtra("_id");
	}

	/**
	 * Order matters: the surface becomes visible, isShowing is set, every action is resumed and
	 * the timer starts before the isExit check. finish() does not stop the rest of this method.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (surface != null) {
			surface.setVisibility(View.VISIBLE);
		}
		isShowing = true;
		for (WebHomeAction action : mObjects.values()) {
			action.onActivityResume();
		}
		inactivityTimer.start();
		if (isExit) {
			isExit = false;
			finish();
		}
		try {
			// WebView.onResume is looked up by reflection. On a platform without a public
			// onResume, the NoSuchMethodException is only logged.
			Class<?> webcls = Class.forName("android.webkit.WebView");
			Method method = webcls.getMethod("onResume");
			method.invoke(mWebView);
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		// Mirrors onResume: the surface is hidden, the timer stopped, every action paused and
		// WebView.onPause called by reflection.
		if (surface != null) {
			surface.setVisibility(View.INVISIBLE);
		}
		super.onPause();
		isShowing = false;
		inactivityTimer.stop();
		for (WebHomeAction action : mObjects.values()) {
			action.onActivityPause();
		}
		try {
			Class<?> webcls = Class.forName("android.webkit.WebView");
			Method method = webcls.getMethod("onPause");
			method.invoke(mWebView);
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 通过反射设置WebView内部配置回调持有的WindowManager
	 * 
	 * @param wm
	 */
	public void setConfigCallback(WindowManager wm) {
		try {
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, wm);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// Clears the static callback's WindowManager reference before the activity is torn down.
		setConfigCallback(null);
		super.onDestroy();
		uninit();
	}

	/**
	 * Holds the same lock as the excCallback runnable, so a queued callback either runs before
	 * teardown or sees isDestroied as true. Below API 11 removeJavascriptInterface does not exist,
	 * so each name is bound to an empty Object instead. The WebView is stopped and hidden now and
	 * destroyed after the zoom-controls timeout.
	 */
	private void uninit() {
		synchronized (WebHomeActivity.this) {
			for (Map.Entry<String, WebHomeAction> entry : mObjects.entrySet()) {
				if (Build.VERSION.SDK_INT < 11) {
					mWebView.addJavascriptInterface(new Object(), entry.getKey());
				} else {
					mWebView.removeJavascriptInterface(entry.getKey());
				}
				entry.getValue().onActivityExit();
			}
			mObjects.clear();
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mWebView.destroy();
				}
			}, timeout);
			isDestroied = true;
		}
	}

	/**
	 * 发起http请求，结果通过js回调返回
	 * 
	 * @param url
	 * @param params
	 * @param contentType
	 * @param isPost
	 * @param callback
	 */
	public void excHttpRequest(String url, String params, String contentType, boolean isPost, String callback) {
		HttpUriRequest mRequest = null;
		if (isPost) {
			HttpPost request = new HttpPost(url);
			try {
				StringEntity entity = new StringEntity(params, "UTF-8");
				entity.setContentType(contentType);
				request.setEntity(entity);
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
				excCallback(callback + "()");
				return;
			}
			mRequest = request;
		} else {
			HttpGet request = new HttpGet(url);
			mRequest = request;
		}
		HttpResponse mResponse = null;
		try {
			mResponse = Utility.createHttpClient().execute(mRequest);
		} catch (Exception e2) {

			e2.printStackTrace();
			excCallback(callback + "()");
			return;
		}
		// The body is read only for status 200. A read failure falls through to the empty callback
		// below.
		if (200 == mResponse.getStatusLine().getStatusCode()) {
			try {
				String res = read(mResponse);
				excCallback(callback + "('" + escapeJs(res) + "')");
				return;
			} catch (Exception ex) {
				try {
					ex.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				;
			}
		}
		excCallback(callback + "()");
	}

	/**
	 * 转义字符串，使其可安全放入js单引号字符串中
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeJs(String value) {
		if (value == null)
			return "";
		// Backslashes are escaped first, so the backslashes added by the later replacements are
		// not doubled. For a'b\c the first step gives a'b\\c and the second gives a\'b\\c.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}

	/**
	 * 将请求的htppresponse 装为String
	 * 
	 * @param response
	 * @return
	 * @throws Exception
	 */
	private static String read(HttpResponse response) throws Exception {
		// Wraps the stream in GZIPInputStream when Content-Encoding contains "gzip" in any case.
		// It reads in 512-byte chunks and builds the String with the platform default charset.
		// Stream errors are rethrown as a plain Exception.
		HttpEntity entity = response.getEntity();
		try {
			InputStream in = entity.getContent();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			org.apache.http.Header header = response.getFirstHeader("Content-Encoding");
			if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
				in = new GZIPInputStream(in);
			}
			byte[] buf = new byte[512];
			int count = 0;
			while ((count = in.read(buf)) != -1) {
				bos.write(buf, 0, count);
			}
			return new String(bos.toByteArray());
		} catch (IllegalStateException e) {
			throw new Exception(e);
		} catch (IOException e) {
			throw new Exception(e);
		}
	}

	/**
	 * Can be called from any thread, because loadUrl runs on mHandler's thread. The isDestroied
	 * check under the activity lock keeps it from touching a WebView that uninit has torn down.
	 */
	public void excCallback(final String callback) {
		mHandler.post(new Runnable() {
			public void run() {
				synchronized (WebHomeActivity.this) {
					if (!isDestroied())
						mWebView.loadUrl(TAG_JS_HEAD + callback);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the login started by initIntent. A successful login with authorFlag set
		// clears the flag and loads the page, while any other result finishes the activity.
		// Request 1 passes the returned data, possibly null, to client.setUploadImages.
		switch (requestCode) {

		case 0:
			if (resultCode == Activity.RESULT_OK) {
				if (authorFlag) {
					authorFlag = false;
					LogUtils.debugLog(WebHomeActivity.class, "==========================ddddd>" + mainUrl);
					loadUrl();
				}
			} else {
				if (authorFlag)
					this.finish();

			}

			break;
		case 1:
			client.setUploadImages(data);
			break;

		}

	}

	/**
	 * Set from TAG_SHOWING_WAITING, with isDefaultShowLoading as the default, each time initIntent
	 * runs.
	 */
	boolean	bShowLoading	=	false;

	/**
	 * Hook called on every progress change before the dialog is shown or hidden, but only while
	 * bShowLoading is true.
	 */
	protected void doSomethingInLoading(WebView view, int progress) {

	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Cached page URL. initIntent resets it to null, and loadUrl fills it from the intent.
	 */
	private String	mainUrl	=	null;
	public WebView	mWebView;
	public LocalCamera	mCamera;

	/**
	 * Looks for the progress notification service among the first 60 running services. If it is
	 * not running, a LoadDateThreah uploads imgs with Client's static upload settings; otherwise a
	 * notice dialog is shown. The handler installed afterwards turns each result message into
	 * Client.callBack(true,'') or Client.callBack(false,'info').
	 */
	private void updateImg(ArrayList<String> imgs) {
		try {

			ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(60);
			if (!Utility.isServiceRunning(runningService, "com.melvetra.TreasureHunter.WebInterface.ProgressNotificationService")) {
				new Thread(new LoadDateThreah(Client.uploadUri, Client.params, Client.fileParamName, imgs)).start();
			} else {
				DialogInterface.OnClickListener mOnlineListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				};
				DialogHelper.showResourceConfirm(this, R.string.server_request_title, R.string.upload_tip_one, mOnlineListener);
			}
			handler = new Handler() {
				public void handleMessage(Message message) {
					Bundle b = message.getData();
					String info = b.getString("info");
					boolean success = b.getBoolean("success");
					excCallback(Client.callBack + "(" + success + ",'" + info + "')");
				}
			};
		} catch (ApiError.ServerException ex) {
			Log.e("ApiException", ex.getMessage());
			recordError(ex);
			// A server error is reported to the page as a failed upload with the server's info
			// text.
			excCallback(Client.callBack + "(false,'" + ex.getApiError().getInfo() + "')");
		} catch (Throwable e) {
			Log.e("Throwable", e.getMessage());
			recordError(e);
		}
	}

	/**
	 * Renders the full printed stack trace of th into a String.
	 */
	private String getStackTrace(Throwable th) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		try {
			th.printStackTrace(printWriter);
			return result.toString();
		} finally {
			printWriter.close();
		}
	}

	private void recordError(Throwable e) {

		// The file is opened without append mode, so it holds only the latest recorded error. The
		// text is written in the platform default charset.
		if (android.os.Environment.MEDIA_MOUNTED.endsWith(Environment.getExternalStorageState())) {
			File sd = Environment.getExternalStorageDirectory();
			File file = new File(sd, "MelveTraError.txt");
			try {
				FileOutputStream erroros = new FileOutputStream(file);
				String errorMsg = getStackTrace(e);
				erroros.write(errorMsg.getBytes());
				erroros.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

	}

	private InactivityTimer	inactivityTimer;
	private boolean	isShowing	=	false;
	private SurfaceView	surface;
	public boolean	authorFlag	= false;
	boolean isDestroied = false;
	public String urlArgs=null;
	
	public int orientation = -1;

	/**
	 * Runs on a background thread. It starts ProgressNotificationService, then uploads one image
	 * per request. Before each image it checks that the service is still running and stops the
	 * loop if it is not. Each request carries every key of the params JSON as a form parameter
	 * plus the image file under fileParamName.
	 */
	class LoadDateThreah implements Runnable {
		ArrayList<String>	imgesPath;
		String	uploadUri;
		String fileParamName;
		String params;

		public LoadDateThreah(String uploadUri, String params, String fileParamName, ArrayList<String> imgesPath) {
			this.imgesPath = imgesPath;
			this.uploadUri = uploadUri;
			this.fileParamName = fileParamName;
			this.params = params;
		}

		@Override
		public void run() {
			MyProgressMonitor progreesMointor = new MyProgressMonitor();
			Intent intent = new Intent(WebHomeActivity.this, ProgressNotificationService.class);
			startService(intent);
			try {
				for (int i = 0; i < imgesPath.size(); i++) {
					ActivityManager myManager = (ActivityManager) WebHomeActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(60);
					if (!Utility.isServiceRunning(runningService, "com.melvetra.TreasureHunter.WebInterface.ProgressNotificationService")) {
						break;
					}
					RequestBuilder request = ApiClientFactory.getInstance().newRequest(uploadUri);
					try {
						// If params is not valid JSON, the service is stopped but the image is
						// still sent, without extra parameters.
						JSONObject jsonParams = new JSONObject(params);
						Iterator keys = jsonParams.keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							request.addParam(key, jsonParams.getString(key));
						}
					} catch (JSONException e) {
						if (intent != null)
							stopService(intent);
						e.printStackTrace();
					}
					request.addFile(fileParamName, new File(imgesPath.get(i)));
					ApiResponse response = request.execute(progreesMointor);
					// The response JSON must hold a boolean "success". On false, its "info" text
					// is sent as a failure and the thread ends without sending the success
					// message.
					if (!response.asJson().getAsJsonObject().get("success").getAsBoolean()) {
						Message message = new Message();
						Bundle b = new Bundle();
						b.putString("info", response.asJson().getAsJsonObject().get("info").getAsString());
						b.putBoolean("success", false);
						message.setData(b);
						handler.sendMessage(message);
						if (intent != null)
							stopService(intent);
						return;
					}
				}
				if (intent != null)
					stopService(intent);
			} catch (Throwable e) {
				if (intent != null)
					stopService(intent);
				Log.e("Throwable", e.getMessage());
				recordError(e);
			}
			// Reached after the loop ends or stops early, and this sends success=true with empty
			// info.
			Message message = new Message();
			Bundle b = new Bundle();
			b.putString("info", "");
			b.putBoolean("success", true);
			message.setData(b);
			handler.sendMessage(message);
		}
	}
}
