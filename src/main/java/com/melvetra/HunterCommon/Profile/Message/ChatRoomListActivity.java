/*
 * Runs a live chat room screen: chat messages travel over a WebSocket as JSON commands built from
 * ChatRoomDto with Gson, and a horizontal strip of live screenshots is loaded and shared through
 * the base list activity's request pipeline. onCreate fixes the order: base list flags, then
 * views, socket, listeners and drawer, and finally the first screenshot request. The type constant
 * passed to putNewRequest is what onRequest and onRequestEnd switch on. onRequest fetches data
 * into fields such as liveImages or request.result, and onRequestEnd turns them into strip views
 * or a share action. Timed runnables on delayHandler keep the socket alive and poll, and onDestroy
 * removes them before sending a disconnect command.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Json.ChatRoomDto;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.ChatRoomAdapter;
import com.melvetra.HunterCommon.Widget.RLHorizontalScrollView;
import com.melvetra.HunterCommon.Widget.View.KeyboardLayout;
import com.melvetra.HunterCommon.Widget.View.MarqueeView;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.AppPrefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import General.Share.ShareHelper;
import General.Share.ShareListener;
import General.Share.SharePanel;
import General.util.BitmapHelper;
import General.util.CustomToast;
import General.util.ImageSaver;
import th.ellazo.ApiConfig;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.LiveImageItemDto;
import th.ellazo.service2.dto.LiveShareURLDto;

/**
 * The list rows are ChatRoomDto messages held in roomList, and the share panel, click handling and
 * sliding drawer report back to this same instance through the listener interfaces it implements.
 */
public class ChatRoomListActivity extends
		RequestListActivity<ChatRoomDto> implements ShareListener,
		View.OnClickListener, MultiDirectionSlidingDrawer.DrawerStateListener,
		MultiDirectionSlidingDrawer.DrawerAnimationListener,
		MultiDirectionSlidingDrawer.DrawerScrollListener {

	public View titleView;
	MultiDirectionSlidingDrawer slidingDrawer;
	EditText contentEdit;
	Button sendButton;
	socket.client.WebSocketClient socketClient;
	String userToken;
	private TextView newMessageText;
	LinearLayout newMessageLayout;
	View smallSelectedView;
	private KeyboardLayout keyboardLayout;
	private ShareHelper shareManager;
	View shareRelative;
	String chatRoomName;
	TextView slideLatestText;
	private TextView programNameText;
	private TextView titleText;
	private Button titleLeftButton;
	private Button rightButton;
	private ViewPager shareViewPager;
	private Button leftButton;
	private Button shareButton;
	Button cancelButton;
	private ImageView handleImage;
	private LinearLayout toggleLayout;
	private SharePanel shareDialog;
	private CheckBox syncCheckBox;
	private View weixinDiv;
	private View weixinCircleDiv;
	private View sinaDiv;
	private View tencentDiv;
	private View yixinDiv;
	private View laiwangDiv;
	private View otherDiv;
	ChatRoomDto outgoingDto;
	private String hasQrCode;
	private String hasImageScan;
	private ImageView scanQrImage;
	private ImageView scanImageView;
	private String imageScanId;
	FrameLayout contentFrame;
	/**
	 * Delay in milliseconds before pollRunnable is posted again while the socket stays connected,
	 * so 10000 means one liveness check every ten seconds.
	 */
	long pollInterval = 10000;
	/**
	 * Initial delay in milliseconds before refreshRunnable first runs; initViews schedules it
	 * once.
	 */
	long refreshDelay = 10000;
	TextView picNumText;
	private LiveImagePagerAdapter adapter;
	private String guildId;
	private String detailUrl;
	private View titleBar;
	private MarqueeView broadcastMarquee;
	private TextView broadcastText;
	private ImageView broadcastIcon;
	private String pageTitle;
	/**
	 * The auto-scroll task for the screenshot strip first runs 8000 ms after setupPicGallery.
	 */
	int autoSlideDelay = 8000;
	Handler uiHandler = new Handler();
	Runnable slideRunnable;
	View listCover;
	View bottomCover;
	View marqueeLayout;

	/**
	 * Request type constants; typeLoad equals 0, so the "case 0" branches in onRequest and
	 * onRequestEnd handle screenshot loading.
	 */
	private final int typeShareUpload = 2;
	private final int typeShare = 1;
	private final int typeLoad = 0;
	/**
	 * When true, the next loaded batch is appended to the end of the strip instead of inserted at
	 * the front; onRequestEnd clears it after each load.
	 */
	boolean pendingRefresh;
	private String[] selectedIds;
	private String[] urlS;

	public List<ChatRoomDto> roomList = new ArrayList<ChatRoomDto>();

	public List<ChatRoomDto> pendingRooms = new ArrayList<ChatRoomDto>();

	/**
	 * Direction and cursor passed to getScreenshots; a null or "Newest" direction makes
	 * onRequestEnd scroll down, and "Previous" scrolls to the last image.
	 */
	String loadDirection = null;
	String loadCursor = null;
	boolean loadingFirst;

	/**
	 * Holds only the most recently fetched batch; each load replaces the list, so flags in it
	 * cover that batch and not the whole strip.
	 */
	List<LiveImageItemDto> liveImages = new ArrayList<LiveImageItemDto>();
	ViewPager liveViewPager;
	private int shareTitleRes;
	long scrollDelay = 300;
	boolean isVisible;
	Handler delayHandler = new Handler();
	Runnable pollRunnable = new ChatRoomPingRunnable(this);

	Runnable heartbeatRunnable = new ChatRoomHideNoticeTask(
			this);

	private Runnable refreshRunnable = new ChatRoomMessagePollTask(
			this);

	boolean inShareMode = false;
	private final int maxShareCount = 9;
	/**
	 * Keyed by image id, so selecting the same id twice keeps a single entry.
	 */
	HashMap<String, LiveImageItemDto> selectedItems = new HashMap<String, LiveImageItemDto>();
	/**
	 * Kept in the same order as the child views of picLayout, so one index addresses both the view
	 * and its data in setShareMode and onRequestEnd; the live pager adapter reads this same list.
	 */
	public List<LiveImageItemDto> galleryItems = new ArrayList<LiveImageItemDto>();
	int selectedIndex = 0;
	/**
	 * Incremented on every connectSocket call, reconnects included.
	 */
	int requestCount = 0;
	LiveImageItemDto currentImage = new LiveImageItemDto();

	LinearLayout picLayout;
	RLHorizontalScrollView picScrollView;
	private LocalActivityManager localActivityManager = null;
	/**
	 * Minimum gap of 5000 ms between two sends; a repeat of the previous text is also refused
	 * within duplicateWindow, which is 60000 ms.
	 */
	private long minSendInterval = 5000;
	private long duplicateWindow = 1 * 60 * 1000;
	/**
	 * Static, so it is shared by every instance in the process; openDrawer clears it after the
	 * first forced open.
	 */
	public static boolean firstDrawerOpen = true;
	public static boolean sharing = false;
	PullToRefreshHorizontalScrollView pullRefreshScroll;
	TextWatcher textWatcher = new ChatRoomInputWatcher(this);
	ArrayList<View> shareViews = new ArrayList<View>();
	ArrayList<String> stringItems = new ArrayList<String>();
	int counter = 0;
	boolean scrollEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Configures the base list before its own onCreate runs: no paging in either direction, no
		// item cursor and no waiting indicator.
		setLoadPrevEnabled(false);
		setLoadNextEnabled(false);
		setUseItemCursor(false);
		setShowWaiting(false);
		super.onCreate(savedInstanceState);

		// Single-mode local activity manager; dispatchCreate must run before startEmbeddedActivity
		// can host an activity as a view.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);

		// All extras are strings; the two scanner flags count only when they equal "true".
		chatRoomName = this.getIntent().getStringExtra("chat_room");
		hasQrCode = this.getIntent().getStringExtra("hasQRCode");
		hasImageScan = this.getIntent().getStringExtra("hasImageScan");
		guildId = this.getIntent().getStringExtra("guildId");
		detailUrl = this.getIntent().getStringExtra("detailUrl");
		imageScanId = this.getIntent().getStringExtra("imageScanId");
		pageTitle = this.getIntent().getStringExtra("title");
		this.sharing = false;
		try {
			chatRoomName = URLDecoder.decode(chatRoomName, "UTF-8");
			pageTitle = URLDecoder.decode(pageTitle, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Always-scroll transcript mode keeps the chat list pinned to the bottom as messages are
		// appended.
		getListViewTyped().setTranscriptMode(
				ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		// initViews has to run first because the later setup calls use the views it finds, such as
		// newMessageText, keyboardLayout and programNameText.
		initViews();
		initSocket();
		setupNewMessageClick();
		setupScrollListener();
		initExtras();
		setupTitleBar();
		setupKeyboardListener();
		setProgramName();
		closeDrawer();
		onStartLoad();

		// The strip views must exist before the first load, because onRequestEnd adds items to
		// picLayout and reads the pull-to-refresh mode.
		setupPicGallery();
		// First screenshot load, with a null direction and cursor, so it is treated as "Newest"
		// and the strip scrolls down afterwards.
		putNewRequest(0, typeLoad, -1);
	}

	private void setupLiveViewPager() {

		liveViewPager = (ViewPager) findViewById(R.id.live_viewpager);
		// The adapter is given galleryItems itself, so notifyDataSetChanged after the list grows
		// is enough to show new pages.
		adapter = new LiveImagePagerAdapter(this, galleryItems,
				getLayoutInflater());
		liveViewPager.setAdapter(adapter);
		liveViewPager.setOnPageChangeListener(new ChatRoomPageChangeListener2(
				this));
	}

	private void setupPicGallery() {

		smallSelectedView = findViewById(R.id.chat_room_small_tv_selected);
		slideLatestText = (TextView) findViewById(R.id.slide_latest_relat);
		slideLatestText
				.setOnClickListener(new ChatRoomLoadNewestClickListener(
						this));

		// Posted once here; any repeat scheduling happens inside the task.
		slideRunnable = new ChatRoomAutoScrollTask(this);
		uiHandler.postDelayed(slideRunnable, autoSlideDelay);

		pullRefreshScroll = (PullToRefreshHorizontalScrollView) findViewById(R.id.pull_refresh_horizontalscrollview);
		pullRefreshScroll.d(true);
		picLayout = (LinearLayout) findViewById(R.id.chatroom_pic_layout);
		pullRefreshScroll
				.a(new ChatRoomRefreshListener2(this));
		picScrollView = pullRefreshScroll
				.f();
		picScrollView.setHorizontalScrollBarEnabled(false);
		picScrollView.setOnTouchListener(new ChatRoomTouchListener(
				this));
		picScrollView
				.setScrollListener(new ChatRoomScrollListener(
						this));

		pullRefreshScroll
				.a(new ChatRoomRefreshListener(this));
	}

	/**
	 * Builds the two-page share target panel: each target view routes its click to onClick, and
	 * targets whose app package is not installed get a gray or alternate icon but remain
	 * clickable.
	 */
	private void setupShareViews() {
		picNumText = (TextView) findViewById(R.id.pic_num);
		shareButton = (Button) findViewById(R.id.share_btn);
		shareButton.setOnClickListener(this);
		listCover = findViewById(R.id.list_cover);
		bottomCover = findViewById(R.id.bottom_cover);
		syncCheckBox = (CheckBox) findViewById(R.id.synchronous_check_box);

		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(this);

		shareRelative = findViewById(R.id.share_relative);
		cancelButton = (Button) shareRelative.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		shareViewPager = (ViewPager) shareRelative
				.findViewById(R.id.livevideo_viewpager);
		LayoutInflater inflater = getLayoutInflater();
		inflater = LayoutInflater.from(this);
		View one = inflater.inflate(R.layout.wechat_layout, null);
		View two = inflater.inflate(R.layout.wechat_layout_two, null);

		// The index of each view in shareViews is its page number in shareViewPager;
		// indexOfShareView relies on this order.
		shareViews.add(one);
		shareViews.add(two);

		shareManager = new ShareHelper();
		shareDialog = new SharePanel(ChatRoomListActivity.this,
				R.style.MyDivShare, ChatRoomListActivity.this);

		shareManager.setSharePanel(shareDialog);

		weixinDiv = one.findViewById(R.id.umeng_div_weixin);
		if (!shareDialog.isPackageInstalled(this,
				"com.tencent.mm")) {
			ImageView imageView = (ImageView) weixinDiv
					.findViewById(R.id.imageViewWeixin);
			imageView.setImageResource(R.drawable.umeng_div_weixin_p);
		}
		weixinDiv.setOnClickListener(this);

		weixinCircleDiv = one.findViewById(R.id.umeng_div_weixin_circle);
		if (!shareDialog.isPackageInstalled(this,
				"com.tencent.mm")) {
			ImageView imageView = (ImageView) weixinCircleDiv
					.findViewById(R.id.imageViewWeixinCircle);
			imageView.setImageResource(R.drawable.umeng_div_weixin_circle_p);
		}
		weixinCircleDiv.setOnClickListener(this);

		sinaDiv = one.findViewById(R.id.umeng_div_sina);
		sinaDiv.setOnClickListener(this);

		tencentDiv = one.findViewById(R.id.umeng_div_tencent);
		tencentDiv.setOnClickListener(this);

		yixinDiv = two.findViewById(R.id.umeng_div_yx);
		// This target is hidden, although its icon and click listener are still set up.
		yixinDiv.setVisibility(View.GONE);
		if (!shareDialog.isPackageInstalled(this,
				"im.yixin")) {
			ImageView imageView = (ImageView) yixinDiv
					.findViewById(R.id.imageViewYiXin);
			imageView.setImageResource(R.drawable.umeng_socialize_yixin_gray);
		}
		yixinDiv.setOnClickListener(this);

		laiwangDiv = two.findViewById(R.id.umeng_div_lw);
		if (!shareDialog.isPackageInstalled(this,
				"com.alibaba.android.babylon")) {
			ImageView imageView = (ImageView) laiwangDiv
					.findViewById(R.id.imageViewLaiWang);
			imageView
					.setImageResource(R.drawable.umeng_socialize_laiwang_gray);
		}
		laiwangDiv.setOnClickListener(this);

		otherDiv = two.findViewById(R.id.umeng_div_other);
		otherDiv.setOnClickListener(this);

		shareViewPager
				.setOnPageChangeListener(new ChatRoomPageChangeListener(
						this));
		shareViewPager.setAdapter(new ViewListPagerAdapter(shareViews));
		// Because this runs during onCreate, the slide guide flag is already set by the time
		// onResume checks it.
		AppPrefs.setSlideGuideShown(this, true);

	}

	/**
	 * Finds every view used later, wires the send button and input watcher, and shows the scanner
	 * icons only when their extras equal "true"; a missing or other value leaves the icon as the
	 * layout declares it, with no click listener.
	 */
	private void initViews() {

		setupShareViews();
		keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardlayout);
		newMessageLayout = (LinearLayout) findViewById(R.id.new_massage_rel);
		newMessageText = (TextView) findViewById(R.id.new_message);
		slidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		slidingDrawer
				.setOnDrawerAnimationListener((MultiDirectionSlidingDrawer.DrawerAnimationListener) this);
		slidingDrawer
				.setOnDrawerScrollListener((MultiDirectionSlidingDrawer.DrawerScrollListener) this);
		handleImage = (ImageView) findViewById(R.id.handle_image);
		toggleLayout = (LinearLayout) findViewById(android.R.id.toggle);

		sendButton = (Button) findViewById(R.id.send_comment);
		sendButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.contentView);
		contentEdit.addTextChangedListener(textWatcher);
		programNameText = (TextView) findViewById(R.id.current_program_name);
		contentFrame = (FrameLayout) findViewById(R.id.request_content);

		scanQrImage = (ImageView) findViewById(R.id.chat_scanner_qr);
		if (hasQrCode != null && hasQrCode.equals("true")) {
			scanQrImage.setVisibility(View.VISIBLE);
			scanQrImage.setOnClickListener(this);
		}
		scanImageView = (ImageView) findViewById(R.id.chat_scanner_image);
		if (hasImageScan != null && hasImageScan.equals("true")) {
			scanImageView.setVisibility(View.VISIBLE);
			scanImageView.setOnClickListener(this);
		}

		titleBar = findViewById(R.id.title_bar);
		titleBar.setOnClickListener(this);
		marqueeLayout = findViewById(R.id.marquee_layout);
		titleView = findViewById(R.id.title);
		titleView.setVisibility(View.GONE);

		isXList();

		broadcastText = (TextView) findViewById(R.id.broadcast);
		broadcastIcon = (ImageView) findViewById(R.id.broadcast_icon);

		// Starts the refresh cycle on delayHandler; onDestroy removes it from that same handler.
		delayHandler.postDelayed(refreshRunnable, refreshDelay);
		newMessageLayout.setVisibility(View.INVISIBLE);
		setupLiveViewPager();
	}

	void isXList() {
		broadcastMarquee = (MarqueeView) findViewById(R.id.broadcast_layout);
		broadcastMarquee.setMarqueeListener(new ChatRoomEmptyStateListener(this));
	}

	/**
	 * Called to keep the connection alive: while connected, any pending pollRunnable is removed
	 * before it is posted again, so at most one copy is queued; when disconnected, it reconnects
	 * instead, and the next keepAlive call is what notices whether that worked.
	 */
	final void keepAlive() {
		boolean state = socketClient.isConnected();
		if (state) {
			delayHandler.removeCallbacks(pollRunnable);
			delayHandler.postDelayed(pollRunnable, pollInterval);
		} else {
			connectSocket();
		}
	}

	final void onIdleTick() {
	}

	void setupTitleBar() {
		titleLeftButton = (Button) findViewById(R.id.title_left);
		titleLeftButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title_massage);
		titleText.setText(pageTitle);
		rightButton = (Button) findViewById(R.id.right);
		rightButton.setVisibility(View.GONE);
	}

	private void initSocket() {
		socketClient = new socket.client.WebSocketClient();
		connectSocket();
	}

	private void connectSocket() {
		requestCount += 1;
		try {
			ServerErrorHandler.initServerHost();
			socketClient.connect("ws://" + ApiConfig.host + ":"
					+ ApiConfig.port + "/chat/",
					new ChatRoomSocketListener(this));

		} catch (socket.client.WebSocketException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the marquee and loads the sender avatar with memory and disk caching; a deputy of only
	 * spaces counts as unset, so nickname "Ann" and message "hi" give "Ann:hi".
	 */
	void showBroadcast(ChatRoomDto dto) {
		marqueeLayout.setVisibility(View.VISIBLE);
		com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(dto.getAvatar(), broadcastIcon, options);
		// prefer the deputy name over the nickname when one is set
		String sender = dto.getDeputy() != null
				&& !dto.getDeputy().trim().equals("") ? dto.getDeputy()
				+ ":" : dto.getNickname() + ":";
		broadcastText.setText(sender + dto.getMessage());
	}

	private void closeSocket() {
		socketClient.disconnect();
	}

	/**
	 * The disconnect command with the user token has to be sent before closeSocket, because
	 * nothing can be sent once the client is disconnected.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		delayHandler.removeCallbacks(pollRunnable);
		delayHandler.removeCallbacks(heartbeatRunnable);
		delayHandler.removeCallbacks(refreshRunnable);
		outgoingDto = new ChatRoomDto();
		outgoingDto.setCommand("disconnect");
		outgoingDto.setToken(userToken);

		String json = new com.google.gson.Gson()
				.toJson(outgoingDto);

		socketClient.sendTextMessage(json);

		closeSocket();
	}

	/**
	 * Tapping a chat row only hides the soft keyboard.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void setProgramName() {
		String pName;
		try {
			pName = URLDecoder.decode(
					this.getIntent().getStringExtra("chat_room"), "UTF-8");
			programNameText.setText(pName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Swaps in a fresh adapter over the same galleryItems list, dropping the old pager views.
	 */
	void resetGallery() {
		liveViewPager.removeAllViews();
		adapter = new LiveImagePagerAdapter(this, galleryItems,
				getLayoutInflater());
		liveViewPager.setAdapter(adapter);
	}

	/**
	 * Counts selected flags in the latest batch only, because liveImages is replaced on every
	 * load.
	 */
	int countSelected() {
		int ct = 0;
		if (liveImages != null) {
			for (int i = 0; i < liveImages.size(); ++i) {
				if (liveImages.get(i).selected) {
					++ct;
				}
			}
		}
		return ct;
	}

	private void setupNewMessageClick() {
		newMessageText.setOnClickListener(new ChatRoomJumpToLatestListener(this));
	}

	void onStartLoad() {
		// no-op
	}

	/**
	 * The chat rows shown by the base list come from roomList.
	 */
	@Override
	protected BaseAdapter createAdapter() {
		return new ChatRoomAdapter(this, roomList);
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_room_list;
	}

	/**
	 * Base page building is not used here; paging is turned off in onCreate and screenshot loads
	 * go through onRequest.
	 */
	@Override
	protected RequestAbsListActivity<ChatRoomDto>.PageResult buildPage(ServerRequest request) {
		return null;
	}

	@Override
	protected RequestAbsListActivity<ChatRoomDto>.PageResult buildRefreshPage(ServerRequest request) {
		return null;
	}

	@Override
	protected RequestAbsListActivity<ChatRoomDto>.PageResult buildFirstPage(ServerRequest request) {
		return null;
	}

	@Override
	protected String getListKey() {
		return "id";
	}

	/**
	 * Runs after each request finishes; the exception is passed to the base class only, and true
	 * is returned for every request type.
	 */
	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		super.onRequestEnd(request, e);
		switch (request.requestId) {
		case 0: {
			loadingFirst = false;
			// Each screenshot gets a strip item whose image is tagged with its dto, so the click
			// listener can read the item alongside the selection marker and cover views it is
			// given.
			for (int i = 0; i < liveImages.size(); i++) {
				LiveImageItemDto item = liveImages.get(i);
				View v = getLayoutInflater().inflate(
						R.layout.live_index_gallery_item, null);
				ImageView coverImage = (ImageView) v
						.findViewById(R.id.live_index_gallery_item_image);
				ImageView selectedImage = (ImageView) v
						.findViewById(R.id.chatroom_hscroll_imageview);
				View cover = v.findViewById(R.id.cover);
				bindImage(coverImage, item.picUri);
				coverImage.setTag(item);
				coverImage
						.setOnClickListener(new ChatRoomImageClickListener(
								this, selectedImage, cover,
								coverImage));

				// Pulling from the end, or a pending refresh, appends both view and data at the
				// end; otherwise the batch goes to the front in its own order. For example, strip
				// [C,D] and batch [A,B] insert A at 0, then B at 1, giving [A,B,C,D], and
				// galleryItems stays aligned with the children.
				if (pullRefreshScroll.b() == PullToRefreshBase.Mode.PULL_FROM_END
						|| pendingRefresh) {
					picLayout.addView(v, picLayout.getChildCount());
					galleryItems.add(item);

				} else {
					if (picLayout.getChildCount() > 0) {
						picLayout.addView(v, i);
						galleryItems.add(i, item);
					} else {
						picLayout.addView(v);
						galleryItems.add(item);
					}
				}

			}
			slideLatestText.setVisibility(View.GONE);
			pullRefreshScroll.m();

			// galleryItems has changed, so the live pager must be told to redraw.
			adapter.notifyDataSetChanged();
			if (loadDirection == null || loadDirection.equals("Newest")) {
				new Handler().post(new ChatRoomScrollDownTask(
						this));

			} else if (loadDirection.equals("Previous")) {

				new Handler()
						.post(new ChatRoomScrollToLastImageTask(this));
			}
			pendingRefresh = false;
			break;
		}
		// request.result was set in onRequest and is null when nothing was selected;
		// shareSelectedImages checks for that.
		case typeShare: {
			LiveShareURLDto shareURLDto = (LiveShareURLDto) request.result;
			shareSelectedImages(shareURLDto);
		}

			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Reads both views' x positions in window coordinates and moves viewToAnimate horizontally so
	 * its left edge lines up with endActorView.
	 */
	public void animateTo(View viewToAnimate, View endActorView,
			long duration, long startDelay) {
		int[] parentLocation = new int[2];
		endActorView.getLocationInWindow(parentLocation);

		int[] progressLocation = new int[2];
		viewToAnimate.getLocationInWindow(progressLocation);

		int secondX = parentLocation[0];

		slideView(viewToAnimate, progressLocation[0], secondX, duration,
				startDelay);
	}

	/**
	 * Applies the x difference as a new left margin: fromX 100, toX 300 and a current left of 20
	 * give a margin of 220. The view must use RelativeLayout.LayoutParams or the cast fails.
	 */
	public void slideView(View view, float fromX, float toX,
			long duration, long delay) {
		int left = (int) (toX - fromX) + view.getLeft();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		lp.setMargins(left, lp.topMargin, lp.rightMargin, lp.bottomMargin);
		view.setLayoutParams(lp);
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.d("ChatRoomListActivity", "UserSaver"
				+ AppPrefs.isSlideGuideShown(this));
		// Shows the slide guide over this screen only while its preference flag is unset.
		if (!AppPrefs.isSlideGuideShown(this)) {
			new Intent(this, ChatRoomSlideGuideActivity.class)
					.putExtra("printscreen", liveImages.get(0).picUri);
			startActivity((new Intent(this, ChatRoomSlideGuideActivity.class)));
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	/**
	 * Compares by identity and returns -1 when the view is not one of the share pages.
	 */
	int indexOfShareView(View view) {
		for (int i = 0; i < shareViews.size(); i++) {
			if (view == shareViews.get(i)) {
				return i;
			}
		}
		return -1;
	}

	int galleryIndexOf(View b) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (b == shareViews.get(i))
				return i;
		}
		return 0;
	}

	/**
	 * Turns on share mode with the item at index preselected, shows the share panel, refreshes the
	 * count label and hides the toggle bar.
	 */
	void enterShareMode(int index) {
		setShareMode(true, index);
		liveViewPager.getCurrentItem();
		shareRelative.setVisibility(View.VISIBLE);
		contentFrame.setFocusableInTouchMode(true);
		updateSelectedCount();
		toggleLayout.setVisibility(View.GONE);
	}

	/**
	 * Starts the intent as a local child activity under the given id and returns its window's
	 * decor view, so it can be placed inside this layout.
	 */
	private View startEmbeddedActivity(String id, Intent intent) {

		Window w = localActivityManager.startActivity(id, intent);

		View v = w.getDecorView(); // 将要内嵌的Activity转化为View对象
		return v;
	}

	/**
	 * Sending is throttled with stored preferences: if the last send was at 0 ms, a send at 3000
	 * is refused, the same text at 30000 is refused as a duplicate, different text at 30000 goes
	 * out, and the same text at 70000 goes out. The time and text are stored before the socket
	 * send, so a failed send still counts.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_comment) {
			String message = this.contentEdit.getText().toString().trim();
			if (message == null || message.equals("")) {
				return;
			}
			long now = System.currentTimeMillis();
			long sendTime = AppPrefs.getLong2(this,
					"_key_chat_room_last_send");
			if (now - sendTime < minSendInterval) {
				CustomToast.showToastResource(this,
						R.string.chat_room_send_fail_msg);
				return;
			}
			if ((now - sendTime < duplicateWindow)) {
				String lastMessage = AppPrefs.getInfo(this,
						"_key_chat_room_last_msg");

				if (lastMessage != null && lastMessage.equals(message)) {
					CustomToast.showToastResource(this,
							R.string.chat_room_send_fail_msg2);
					return;
				}
			}
			AppPrefs.putLong2(this, "_key_chat_room_last_send",
					now);
			AppPrefs.putInfo(this, "_key_chat_room_last_msg",
					message);
			outgoingDto = new ChatRoomDto();
			outgoingDto.setCommand("send");
			outgoingDto.setToken(userToken);
			outgoingDto.setRoom(chatRoomName);
			outgoingDto.setMessage(this.contentEdit.getText().toString()
					.trim());

			String json = new com.google.gson.Gson()
					.toJson(outgoingDto);
			socketClient.sendTextMessage(json);
			contentEdit.setText("");
		} else if (v.getId() == R.id.chat_scanner_qr) {
			// The scanner and title bar branches get their target intents from the application by
			// number, passing the guild or scan id as extras.
			Intent intent = ((AppBasic) this.getApplication())
					.getJumpIntent(24);
			startActivity(intent);
		} else if (v.getId() == R.id.chat_scanner_image) {
			Intent intent = ((AppBasic) this.getApplication())
					.getJumpIntent(9);
			intent.putExtra("_id", imageScanId);
			startActivity(intent);
		} else if (v.getId() == R.id.title_bar) {
			Intent intent = ((AppBasic) this.getApplication())
					.getJumpIntent(1);
			intent.putExtra("_id", guildId);
			intent.putExtra("_guild_url", detailUrl);
			startActivity(intent);
		} else if (v.getId() == R.id.left_btn) {
			finish();
		} else if (v.getId() == R.id.right) {
			finish();
		} else if (v.getId() == R.id.share_btn) {
			// Opens the separate share activity when the share guide flag is set; otherwise it
			// enters in-place share mode on the live pager's current page.
			if (AppPrefs.isShareGuideShown(this)) {
				openShareActivity();
			} else {
				enterShareMode(liveViewPager.getCurrentItem());
			}
		} else if (v.getId() == R.id.cancel) {
			shareRelative.setVisibility(View.GONE);
			clearSelection();
			setShareMode(false, -1);
			toggleLayout.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.title_left) {
			finish();
		}
		// A separate chain from the one above; every share target view sends its string resource
		// to requestShare, and that resource later picks the target and the branch taken in
		// shareSelectedImages.
		if (v.getId() == R.id.umeng_div_tencent) {
			requestShare(R.string.umeng_div_tencent);
		} else if (v.getId() == R.id.umeng_div_sina) {
			requestShare(R.string.umeng_div_sina);
		} else if (v.getId() == R.id.umeng_div_weixin) {
			requestShare(R.string.umeng_div_weixin);
		} else if (v.getId() == R.id.umeng_div_weixin_circle) {
			requestShare(R.string.umeng_div_weixin_circle);
		} else if (v.getId() == R.id.umeng_div_yx) {
			requestShare(R.string.umeng_div_yx);
		} else if (v.getId() == R.id.umeng_div_lw) {
			requestShare(R.string.umeng_div_lw);
		} else if (v.getId() == R.id.umeng_div_other) {
			requestShare(R.string.umeng_div_other);
		}
	}

	/**
	 * Copies the selection into two parallel arrays in a single pass, so ids and urls at the same
	 * index belong to the same image, although the order follows HashMap iteration. It then stores
	 * the target and queues the typeShare request, whose result reaches shareSelectedImages from
	 * onRequestEnd.
	 */
	private void requestShare(int resId) {
		selectedIds = new String[selectedItems.size()];
		urlS = new String[selectedItems.size()];
		int i = 0;
		for (Map.Entry<String, LiveImageItemDto> entry : selectedItems
				.entrySet()) {

			selectedIds[i] = entry.getValue().id;
			urlS[i] = entry.getValue().picUri;
			i++;
		}
		shareTitleRes = resId;
		putNewRequest(0, typeShare);
	}

	private void shareSelectedImages(LiveShareURLDto shareURLDto) {
		// For the "other" target, each selected image is read from the image loader's disk cache
		// and saved to the album under its url plus the current time plus ".jpg" before sharing.
		// Other targets need the share URL dto and use its summary, its link and the first image's
		// cached file. Either branch ends with performClick on cancel, which leaves share mode
		// through onClick.
		if (urlS.length > 0 && shareTitleRes == R.string.umeng_div_other) {
			for (String string : urlS) {
				Bitmap bitmap = BitmapHelper.decodeFile(mContext, com.nostra13.universalimageloader.core.ImageLoader
						.getInstance().getDiskCache().get(string));
				ImageSaver.saveBitmapToAlbum(mContext, bitmap, string
						+ System.currentTimeMillis() + ".jpg");
			}
			shareManager.share(shareTitleRes);
			cancelButton.performClick();
		} else if (shareURLDto != null && shareTitleRes != 0 && urlS.length > 0) {
			shareDialog.text = shareURLDto.summary;
			shareDialog.image = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()
					.get(urlS[0]);
			shareDialog.link = shareURLDto.uri;
			shareDialog.imageUrl = shareURLDto.summary;
			shareManager.share(shareTitleRes);
			cancelButton.performClick();
		}

	}

	/**
	 * Resets flags on the latest batch only; selectedItems is cleared separately in setShareMode.
	 */
	void clearSelection() {
		if (liveImages != null) {
			for (int i = 0; i < liveImages.size(); ++i) {
				liveImages.get(i).selected = false;
			}
		}
	}

	/**
	 * Shows the selection count out of nine, so three selected images show "(3/9)" inside the
	 * label.
	 */
	final void updateSelectedCount() {
		picNumText.setText("把(" + selectedItems.size() + "/" + 9 + ")张截屏分享至");
	}

	void openShareActivity() {
		startActivity(new Intent(this, ChatRoomShareActivity.class));
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * Always starts from an empty selection. Entering share mode preselects the item when the
	 * index is within galleryItems and clicks its image so the item's listener updates its
	 * overlay, while -1 skips the preselection. Pull-to-refresh is disabled while selecting so no
	 * new screenshots load, and it is restored to both directions on exit.
	 */
	private void setShareMode(boolean share, int index) {
		inShareMode = share;
		selectedItems.clear();

		if (share) {
			if (index >= 0 && index < galleryItems.size()) {
				selectedItems.put(galleryItems.get(index).id,
						galleryItems.get(index));
				View itemView = picLayout.getChildAt(index);
				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.live_index_gallery_item_image);
				imageView.performClick();
			}

			smallSelectedView.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			listCover.setVisibility(View.VISIBLE);
			bottomCover.setVisibility(View.VISIBLE);
			pullRefreshScroll.a(PullToRefreshBase.Mode.DISABLED);
		} else {

			smallSelectedView.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			listCover.setVisibility(View.GONE);
			bottomCover.setVisibility(View.GONE);
			resetCoverViews();
			pullRefreshScroll
					.a(PullToRefreshBase.Mode.BOTH);
		}

	}

	/**
	 * Hides the selection marker and the cover on every strip item, leaving no overlay behind
	 * after share mode ends.
	 */
	private void resetCoverViews() {
		for (int i = 0; i < picLayout.getChildCount(); i++) {
			View itemView = picLayout.getChildAt(i);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.chatroom_hscroll_imageview);
			View cover = itemView.findViewById(R.id.cover);
			if (imageView.getVisibility() == View.VISIBLE) {

				imageView.setVisibility(View.GONE);
			}
			if (cover.getVisibility() == View.VISIBLE) {

				cover.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Besides swapping the handle image, the drawer closing hides the keyboard that may still be
	 * attached to the input box.
	 */
	@Override
	public void onDrawerClosed() {
		titleView.setVisibility(View.GONE);
		handleImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pull_image));
		toggleLayout.setVisibility(View.VISIBLE);

		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	@Override
	public void onDrawerOpened() {
		titleView.setVisibility(View.VISIBLE);
		handleImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.live_drop_down_arrow));
		toggleLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Acts only when the drawer is open, so it is safe to call from onCreate on an already closed
	 * drawer.
	 */
	void closeDrawer() {
		if (!slidingDrawer.isClosed()) {
			slidingDrawer.close();
			titleView.setVisibility(View.GONE);
			handleImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pull_image));
		}
	}

	/**
	 * The first call in the process opens the drawer even if it reports being open, because
	 * firstDrawerOpen is static; after that it opens only a closed drawer.
	 */
	void openDrawer() {
		if (firstDrawerOpen || slidingDrawer.isClosed()) {
			slidingDrawer.open();
			slidingDrawer.invalidate();
			titleView.setVisibility(View.VISIBLE);
			handleImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.live_drop_down_arrow));
			firstDrawerOpen = false;
		}
	}

	@Override
	public int getEmptyTextResId() {
		return 0;
	}

	/**
	 * The share helper needs the activity results that come back from the share target apps.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareManager != null) {
			shareManager.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	protected String getViewType() {
		return PageTarget.chatRoom.name();
	}

	@Override
	protected String getViewName() {
		return getResources().getString(R.string.chat_room);
	}

	/**
	 * Background work for each request type, run before super.onRequest; results reach
	 * onRequestEnd through fields or request.result.
	 */
	@Override
	protected boolean onRequest(ServerRequest request) {
		switch (request.requestId) {
		case 0:
			loadingFirst = true;
			// The batch is reversed after loading, so a server order of [C,B,A] becomes [A,B,C]
			// before onRequestEnd places it.
			liveImages = CityConfig.getLive().getScreenshots(loadDirection,
					loadCursor);
			Collections.reverse(liveImages);

			break;
		case typeShareUpload:
			if (urlS != null && urlS.length > 0) {
				// An avatar path ending in "noAvater" is sent as null. The post text is
				// shareDialog.text, which shareSelectedImages set from the share summary, and the
				// files come from the image loader's disk cache for each url in urlS.
				String head = AppPrefs.getUserAvatar(this) != null && !AppPrefs.getUserAvatar(this)
						.endsWith("noAvater") ? AppPrefs
						.getUserAvatar(this) : null;
				List<File> files = new ArrayList<File>();
				for (int i = 0; i < urlS.length; i++) {
					files.add(com.nostra13.universalimageloader.core.ImageLoader.getInstance()
							.getDiskCache().get(urlS[i]));
				}
				CityConfig.getPostbar()
						.postMessage(guildId, 0, AppPrefs.getUserId(this),
								AppPrefs.getUserName(this), head,
								shareDialog.text, "快来直播聊天室一起聊天分享截屏吧~", null,
								pageTitle, files.toArray(new File[files.size()]));
			}
			break;
		case typeShare:
			// Without a selection request.result is left unchanged, and shareSelectedImages then
			// takes neither of its share branches for targets other than "other".
			if (selectedIds != null && selectedIds.length > 0) {
				request.result = CityConfig.getLive().shareLiveImages(
						selectedIds);
			}
			break;

		default:
			break;
		}
		return super.onRequest(request);
	}

	private void setupScrollListener() {
		getListViewTyped().setOnScrollListener(new ChatRoomScrollListener2(this));
	}

	private void setupKeyboardListener() {
		keyboardLayout.setOnKeyboardStateListener(new ChatRoomKeyboardListener(this));
	}

	private void initExtras() {
	}

	@Override
	public void onScrollStarted() {
	}

	@Override
	public void onScrollEnded() {
	}

	/**
	 * When the sync box is checked, a successful share also queues the upload request, which
	 * reuses urlS from the last requestShare.
	 */
	@Override
	public void onSucess(String platform) {
		CustomToast.showToastResource(this,
				R.string.share_to_weibo_success);
		if (syncCheckBox.isChecked()) {
			putNewRequest(0, typeShareUpload, -1);
		}
		contentEdit.clearFocus();
	}

	@Override
	public void onError(String paramString) {
		contentEdit.clearFocus();

	}

	@Override
	public void onCancel() {
		contentEdit.clearFocus();

	}

	/**
	 * A first back press, with no key repeat, while the share panel is visible only leaves share
	 * mode and consumes the key; any other key goes to the base activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0
				&& shareRelative.getVisibility() == View.VISIBLE) {
			shareRelative.setVisibility(View.GONE);
			clearSelection();
			setShareMode(false, -1);
			toggleLayout.setVisibility(View.VISIBLE);
			result = true;
		} else {

			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onSucess(String platform, Map<String, Object> userInfo) {
		// Only "SINA" and "TENCENT" are handled; a missing uid or screen_name becomes the text
		// "null" through String.valueOf.
		if (userInfo != null && !TextUtils.isEmpty(platform)) {
			if (platform.equals("SINA")) {
				updatePlayerShare("sinaWeibo",
						String.valueOf(userInfo.get("uid")),
						String.valueOf(userInfo.get("screen_name")));
			} else if (platform.equals("TENCENT")) {
				updatePlayerShare("qqWeibo",
						String.valueOf(userInfo.get("uid")),
						String.valueOf(userInfo.get("screen_name")));
			}

		}
	}

}
