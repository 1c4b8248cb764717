/*
 * Hosts the live-video room screen. onCreate reads the screen size and then, in a fixed order,
 * builds a 16:9 video area, a three-tab pager of embedded activities with a sliding cursor, two
 * hidden tool/gift panels and a hidden fans panel. It then starts background tasks for cameras,
 * player info, tools, gifts and actors, and opens a chat WebSocket. Listener and task objects are
 * built with this activity as their argument. A static reference to the live instance lets the
 * static toggle methods show and hide panels; it is set in onCreate and cleared in onDestroy.
 * Server calls are dispatched by request id in onRequest, and onRequestEnd reacts to their
 * outcome.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Profile.Message.ViewListPagerAdapter;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import th.ellazo.ApiConfig;
import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.dto.LVActorsDto;
import th.ellazo.service2.dto.LVCameraDto;
import th.ellazo.service2.dto.LVCamerasDto;
import th.ellazo.service2.dto.LVGiftsDto;
import th.ellazo.service2.dto.LVToolsDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.SmsDto;
import th.ellazo.service2.dto.enums.DtoShareType;

public class LiveVideoActivity extends ServerRequestActivity implements
		View.OnClickListener {

	View secondGirlNameView;
	View fansView;
	ListView fansListView;
	RelativeLayout contentLayout;
	LayoutInflater inflater;
	ImageView interactiveIcon, audienceIcon, moreIcon;
	TextView interactiveTitle, audienceTitle, moreTitle;
	BroadcastReceiver refreshReceiver;
	RelativeLayout videoLayout;
	VideoView videoView;
	View toolsPanel;
	private static final String TAG = "LiveVideoActivity";
	View secondToolsPanel;
	LiveVideoToolsScrollView toolsScroll;
	LiveVideoToolsScrollView secondToolsScroll;
	View girlNameView;

	/** Room video stream chosen from the cameras (its FLV URL). */
	String roomTitle;

	String chatUrl = "ws://" + ApiConfig.host + ":" + th.ellazo.service2.LiveClassWs.chatPort + "/chat";

	/**
	 * Hosts the three tab activities; it is created in onCreate and receives dispatchCreate before
	 * any embedded activity is started.
	 */
	LocalActivityManager activityManager = null;
	ViewPager viewPager = null;
	/**
	 * One third of the screen width, set by initCursor; every cursor position in onPageSelected is
	 * a multiple of it.
	 */
	private int tabWidth = 0;
	/**
	 * Index of the tab the cursor sits under; onPageSelected reads it as the animation start
	 * before overwriting it.
	 */
	private int currentPage = 0;
	private ImageView titleCursor;
	PlayerDto player = null;
	PlayerDto friendPlayer = null;
	String playerId = null;
	String pageType = null;
	int screenWidth = 0;
	int screenHeight = 0;

	private SmsDto smsInfo = null;

	/**
	 * Static handle read by toggleToolsPanel, toggleSecondToolsPanel and toggleFansPanel; it holds
	 * a value only between onCreate and onDestroy.
	 */
	static LiveVideoActivity currentActivity;


	public static final String EGG_INFO_KEY = "Egg_info";
	public static final String MY_INFO_KEY = "My_info";

	private static final String BG_FILE_NAME = "bg.png";
	private static final String AVATAR_FILE_NAME = "userAvater.png";

	private static final int REQUEST_LOAD_DEFAULT_PLAYER = 0;
	private static final int REQUEST_LOAD_FRIEND_INFO = 8;
	private static final int REQUEST_RELOAD_PLAYER = 1;
	private static final int REQUEST_LOAD_AVATAR_PLAYER = 2;
	private static final int REQUEST_LOAD_BG_PLAYER = 7;
	private static final int REQUEST_LOAD_PLAYER_BY_NAME = 3;
	private static final int REQUEST_SHARE_SINA = 4;
	private static final int REQUEST_SHARE_QQ = 5;
	private static final int REQUEST_LOAD_SMS = 6;
	private static final int REQUEST_ADD_FRIEND = 9;
	private static final int REQUEST_SEND_GIFT = 10;
	private static final int REQUEST_SEND_TOOL = 11;
	
	/**
	 * Static, so it is shared across instances; onCreate replaces it only when the intent carries
	 * "default_room_id", otherwise the previous value stays; sendConnectMessage sends it.
	 */
	public static String currentRoomId = "544e007ab99a88bc8b6c401e";

	/**
	 * When non-null, the player and friend load requests fetch this player instead of the own or
	 * current one.
	 */
	private String targetPlayerId;

	String pendingText = null;

	/**
	 * Created once per activity; bindChargeButtons attaches this same instance to both charge
	 * buttons of both panels.
	 */
	View.OnClickListener chargeClickListener = new OpenChargeClickListener(this);
	View.OnClickListener girlNameClickListener = new FirstFieldClickListener(this);
	View.OnClickListener secondGirlNameClickListener = new SecondFieldClickListener(this);
	/**
	 * At most one pending timer; initToolsGiftsViewDelay cancels the old one before scheduling.
	 */
	Timer delayTimer = null;

	LVToolsDto toolsData = null;
	LVGiftsDto giftsData = null;
	LVActorsDto actorsData = null;
	PopupWindow actorPopup = null;
	LiveVideoToolsScrollView.ToolItem selectedTools = null;
	/**
	 * Created with the instance, connected in connectChat and disconnected in onDestroy.
	 */
	socket.client.WebSocketClient socketClient = new socket.client.WebSocketClient();
	
	public static String REFRESH_LEFT_FRAME_ACTION = "WN_MAINACTIVITY_REFRESH_LEFTFRAME";
	public static String EXTRA_LAYOUT_RESET = "LAYOUT_RESET";
	
    View.OnClickListener toolsClickListener = new ToolSelectListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_video);

		// Set before the views are built, so anything reached through the static toggles during
		// setup finds this instance.
		currentActivity = this;

		Log.d(TAG, "onCreate, old room id=" + currentRoomId);
		String roomId = this.getIntent().getStringExtra("default_room_id");
		if (roomId != null) {
			currentRoomId = roomId;
			Log.d(TAG, "onCreate, new room id=" + currentRoomId);
		}

		// The second argument puts the manager in single-activity mode.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);

		// Metrics must be read before initCursor and initVideo, because both derive sizes from
		// screenWidth.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// initTitleBar must run before initViewPager, because setting the page can call
		// onPageSelected, which touches the title icons.
		initTitleBar();
		initCursor();
		currentPage = 0;
		initViewPager(currentPage);

		initVideo();
		// initToolsGiftsView sets inflater and contentLayout; initFansView fetches both again, so
		// its own position does not depend on this call.
		initToolsGiftsView();

		initFansView();

		setupBackButton();
		setupFullscreenButton();
		// The four loads and the chat connection are started last, so their results arrive after
		// all views exist.
		this.loadPlayerInfo();
		this.loadTools();
		this.loadGifts();
		this.loadActors();
		this.connectChat();
	}
  
  void setupFullscreenButton() {
    findViewById(R.id.livevideo_imageview_fullscreen).setOnClickListener(
    	new OpenFullScreenListener(this));
  }
	void setupBackButton() {
		findViewById(R.id.back_icon).setOnClickListener(
        new LiveVideoFinishClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer keeps a scheduled UiTimerTask from running after the screen is
		// gone.
		this.cancelDelayTimer();
		currentActivity = null;

		// close the chat socket
		this.socketClient.disconnect();

	}

	/**
	 * Builds the first panel hidden inside contentLayout; it also assigns inflater, which
	 * initSecondToolsPanel needs, so it must run first.
	 */
	void initToolsPanel() {
		contentLayout = (RelativeLayout) findViewById(R.id.livevideo_content_layout);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		toolsPanel = inflater.inflate(R.layout.live_video_tools, null);
		TextView title = (TextView) toolsPanel
				.findViewById(R.id.textViewToolsTitle);
		TextView selectedTitle = (TextView) toolsPanel
				.findViewById(R.id.textView1_SelectedToolTitle);
		// Sets the panel's title and selection prompt.
		title.setText("道具");
		selectedTitle.setText("请选择道具：");

		toolsPanel.findViewById(R.id.imageView1ToolsClose).setOnClickListener(
				new LiveVideoHideViewClickListener(this));
		RelativeLayout layout = (RelativeLayout) toolsPanel
				.findViewById(R.id.liveVideoToolsLayout);
    this.toolsScroll = new LiveVideoToolsScrollView(this);
    layout.addView(toolsScroll);
    girlNameView = toolsPanel.findViewById(R.id.linnearLayoutGirlName);
    // Tapping the name row of this panel goes through LiveVideoToggleClickListener; showActorPopup
    // checks for this view to pick girlNameClickListener.
    girlNameView.setOnClickListener(new LiveVideoToggleClickListener(this));
		contentLayout.addView(toolsPanel);
		toolsPanel.setVisibility(View.GONE);

		bindChargeButtons(toolsPanel);
	}

	/**
	 * Inflates the same layout as the first panel; the only differences are its close listener and
	 * its name-row listener.
	 */
	void initSecondToolsPanel() {
		secondToolsPanel = inflater
				.inflate(R.layout.live_video_tools, null);
		secondToolsPanel.findViewById(R.id.imageView1ToolsClose)
				.setOnClickListener(new LiveVideoHideSecondViewClickListener(this));
		RelativeLayout layout = (RelativeLayout) secondToolsPanel
				.findViewById(R.id.liveVideoToolsLayout);
    this.secondToolsScroll = new LiveVideoToolsScrollView(this);
    layout.addView(this.secondToolsScroll);
    this.secondGirlNameView = this.secondToolsPanel
        .findViewById(R.id.linnearLayoutGirlName);
    this.secondGirlNameView.setOnClickListener(
    	new ShowPanelClickListener(this));
    contentLayout.addView(this.secondToolsPanel);
    this.secondToolsPanel.setVisibility(View.GONE);

		bindChargeButtons(this.secondToolsPanel);
	}
	
	/**
	 * Both charge buttons of the given panel share chargeClickListener; the panel must contain
	 * both ids, otherwise findViewById yields null and the setter throws.
	 */
	void bindChargeButtons(View view) {
    View chargeButton = 
        view.findViewById(R.id.liveVideotextViewCharge);
    View moreChargeButton = 
        view.findViewById(R.id.charge_more);
    chargeButton.setOnClickListener(chargeClickListener);
    moreChargeButton.setOnClickListener(chargeClickListener);
	}

	/**
	 * Does nothing when actorsData is null, carries an error, or lists no actors. Otherwise it
	 * makes one row per actor, e.g. 3 actors with a row height of h give a popup height of 3h. It
	 * shows the popup offset upward by that height from the anchor. Each call builds a new
	 * PopupWindow, so dismissActorPopup reaches only the most recent one.
	 */
	void showActorPopup(View view) {
		if(actorsData != null && actorsData.error==null) {
			if (actorsData.data.actors.size() == 0)
				return;
			int itemCount = actorsData.data.actors.size();

			Resources res = getResources();
			int height = itemCount
					* res.getDimensionPixelSize(R.dimen.livevideo_tools_namelist_item_height);

			int width = res
					.getDimensionPixelSize(R.dimen.livevideo_tools_namebutton_width);
			LinearLayout popupLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.live_video_namelist, null);
			for (int i = 0; i < itemCount; ++i) {
				View itemLayout = LayoutInflater.from(
						this).inflate(R.layout.live_video_namelist_item, null);
				popupLayout.addView(itemLayout);
				// The first row has no divider line above it.
				if (i == 0)
					itemLayout.findViewById(R.id.livevideo_nameitem_line)
							.setVisibility(View.INVISIBLE);

				TextView name = (TextView) itemLayout
						.findViewById(R.id.livevideo_nameitem_name);
				name.setText(actorsData.data.actors.get(i).name);
				// The anchor decides which field the chosen name fills: girlNameView gets the
				// first listener, and any other view gets the second.
				if (view == girlNameView)
					name.setOnClickListener(girlNameClickListener);
				else
					name.setOnClickListener(secondGirlNameClickListener);
			}
			actorPopup = new PopupWindow(popupLayout, width, height);
			actorPopup.setBackgroundDrawable(new BitmapDrawable());
			actorPopup.showAsDropDown(view, 0, -height);
			actorPopup.setFocusable(true);
			actorPopup.setOutsideTouchable(true);
			actorPopup.update();
		}
	}

	void dismissActorPopup() {
		if (actorPopup != null)
			actorPopup.dismiss();
	}

	/**
	 * The second panel relies on the inflater and contentLayout set by the first.
	 */
	void initToolsGiftsView() {
		Log.d(TAG, "initToolsGiftsView begin");
		initToolsPanel();
		initSecondToolsPanel();
		Log.d(TAG, "initToolsGiftsView end");
	}

	/**
	 * Builds the fans list panel hidden; toggleFansPanel shows and hides it.
	 */
	void initFansView() {
		contentLayout = (RelativeLayout) findViewById(R.id.livevideo_content_layout);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fansView = inflater.inflate(R.layout.live_video_fans, null);
		fansView.findViewById(R.id.imageView1FansClose).setOnClickListener(
				new HideViewClickListener(this));
		fansListView = (ListView) fansView
				.findViewById(R.id.liveVideoFansListView);
		fansListView.setAdapter(new LiveVideoFansAdapter(this));
		contentLayout.addView(fansView);
		fansView.setVisibility(View.GONE);
	}

	/**
	 * Safe to call repeatedly; a null timer is skipped.
	 */
	void cancelDelayTimer() {
		if (delayTimer != null) {
			delayTimer.cancel();
			delayTimer = null;
		}
	}

	/**
	 * Calls within 500 ms of each other cancel the earlier timer, so only the last call's
	 * UiTimerTask runs.
	 */
	void initToolsGiftsViewDelay() {
		Log.d(TAG, "initToolsGiftsViewDelay");
		cancelDelayTimer();
		delayTimer = new Timer();
		delayTimer.schedule(new UiTimerTask(this), 500);
	}

	/**
	 * Sizes the video area from screenWidth, e.g. 1080 gives a height of 1080*9/16 = 607 with
	 * integer division, then starts the camera fetch.
	 */
	private void initVideo() {

		videoLayout = (RelativeLayout) findViewById(R.id.livevideo_layout_video);
		videoView = (VideoView) findViewById(R.id.livevideo_videoView);

		// keep the video area at 16:9 of the screen width
		ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
		videoLayoutParams.width = screenWidth;
		videoLayoutParams.height = screenWidth * 9 / 16;
		videoLayout.setLayoutParams(videoLayoutParams);
		
		new FetchCamerasTask(this).execute(new String[]{""});

	}
	
	/**
	 * A null URI is ignored, so a missing camera leaves the view untouched.
	 */
	void playVideo(String uri)
	{
		if(uri == null)
			return;
		Uri video=Uri.parse(uri);
		videoView.setVideoURI(video);
		videoView.requestFocus();
		videoView.start();
	}
	
	// last camera flagged by type wins, otherwise the first camera
	LVCameraDto pickCamera(LVCamerasDto cams) {
		// Every camera is visited, so a later camera with type true replaces an earlier one. For
		// types [false, true, true] index 2 is chosen, for [false, false] index 0, and for an
		// empty list the result is null.
		LVCameraDto selected = null;
		for (int i = 0; i < cams.data.cameras.size(); ++i) {
			selected = cams.data.cameras.get(i).type ? cams.data.cameras.get(i)
					: selected;
		}
		if (selected == null && cams.data.cameras.size() > 0)
			selected = cams.data.cameras.get(0);
		return selected;
	}
	/**
	 * Each of the three title layouts moves the pager to its index; tab 0 starts highlighted to
	 * match the page set in onCreate.
	 */
	private void initTitleBar() {

		interactiveIcon = (ImageView) findViewById(R.id.livevideo_title_image0);
		audienceIcon = (ImageView) findViewById(R.id.livevideo_title_image1);
		moreIcon = (ImageView) findViewById(R.id.livevideo_title_image2);

		interactiveTitle = (TextView) findViewById(R.id.livevideo_title_text0);
		audienceTitle = (TextView) findViewById(R.id.livevideo_title_text1);
		moreTitle = (TextView) findViewById(R.id.livevideo_title_text2);

		findViewById(R.id.livevideo_title_layout0).setOnClickListener(new TabClickListener(0));

		findViewById(R.id.livevideo_title_layout1).setOnClickListener(new TabClickListener(1));

		findViewById(R.id.livevideo_title_layout2).setOnClickListener(new TabClickListener(2));

		interactiveIcon
				.setImageResource(R.drawable.livevideo_interactive_selected);
	}

	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			// The pager then reports the change to PageChangeListener, which redraws the
			// highlight.
			viewPager.setCurrentItem(tabIndex);
		}

	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The start offset is computed from the old currentPage. For example, with tabWidth
			// 360, moving from page 0 to 2 slides the cursor from 0 to 720 px.
			@SuppressWarnings("deprecation")
			Animation animation = new TranslateAnimation(tabWidth * currentPage,
					tabWidth * index, 0, 0);

			// All three tabs are reset to normal first, so only the selected one ends highlighted.
			interactiveIcon
					.setImageResource(R.drawable.livevideo_interactive_normal);
			audienceIcon.setImageResource(R.drawable.livevideo_audience_normal);
			moreIcon.setImageResource(R.drawable.livevideo_more_normal);
			interactiveTitle.setTextColor(getResources().getColor(
					R.color.livevideo_normal_gray_text_color));
			audienceTitle.setTextColor(getResources().getColor(
					R.color.livevideo_normal_gray_text_color));
			moreTitle.setTextColor(getResources().getColor(
					R.color.livevideo_normal_gray_text_color));

			switch (index) {
			case 0:
				interactiveIcon
						.setImageResource(R.drawable.livevideo_interactive_selected);
				interactiveTitle.setTextColor(getResources().getColor(
						R.color.livevideo_light_text_color));
				break;
			case 1:
				audienceIcon
						.setImageResource(R.drawable.livevideo_audience_selected);
				audienceTitle.setTextColor(getResources().getColor(
						R.color.livevideo_light_text_color));
				break;
			case 2:
				moreIcon.setImageResource(R.drawable.livevideo_more_selected);
				moreTitle.setTextColor(getResources().getColor(
						R.color.livevideo_light_text_color));
				break;
			default:
				break;
			}

			currentPage = index;
			// Fill-after keeps the cursor at the end position, because the animation does not move
			// the view itself.
			animation.setFillAfter(true);
			animation.setDuration(200);
			titleCursor.startAnimation(animation);
		}

	}

	/**
	 * Requires screenWidth to be set; the cursor image matrix is shifted right by one tab width.
	 */
	private void initCursor() {
		titleCursor = (ImageView) findViewById(R.id.livevideo_title_cursor);
		tabWidth = screenWidth / 3;
		Matrix matrix = new Matrix();
		matrix.postTranslate(tabWidth, 0);
		titleCursor.setImageMatrix(matrix);
	}

	/**
	 * The order of the pages, A, B and C, matches tab indices 0 to 2; the strings are the
	 * LocalActivityManager ids.
	 */
	private void initViewPager(int page) {
		viewPager = (ViewPager) findViewById(R.id.livevideo_viewpager);

		ArrayList<View> listViews = new ArrayList<View>();
		listViews
				.add(startEmbeddedActivity("A", new Intent(this,
						LiveVideoInterActiveActivity.class)));
		listViews.add(startEmbeddedActivity("B", new Intent(this,
				LiveVideoAudienceActivity.class)));
		listViews.add(startEmbeddedActivity("C", new Intent(this,
				LiveVideoMoreActivity.class)));

		viewPager.setAdapter(new ViewListPagerAdapter(listViews));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(page);

	}

	/**
	 * Starts the activity under the given id and returns its decor view, which becomes a pager
	 * page.
	 */
	private View startEmbeddedActivity(String name, Intent intent) {
		Window window = activityManager.startActivity(name, intent);
		View view = window.getDecorView();
		return view;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Runs the server work for each request id and always reports true; unlisted ids do nothing.
	 */
	@Override
	protected boolean onRequest(ServerRequest myRequest) {
		switch (myRequest.requestId) {
		// Unbinds the mobile first, then falls through to reload the player.
		case REQUEST_RELOAD_PLAYER:
			ServerErrorHandler.getPhoneApi().unbindMobile();
		case REQUEST_LOAD_DEFAULT_PLAYER:
			// With a target, that player is loaded and its id is kept in playerId for later friend
			// requests.
			if (targetPlayerId != null) {
				player = ServerErrorHandler.getPlayerWs().getPlayer(
						targetPlayerId);
				playerId = player.id;
			} else
				player = ServerErrorHandler.getPlayerWs().getMyInfo();
			break;
		// Uploads the cached avatar file only if it exists, then tells listeners of
		// REFRESH_LEFT_FRAME_ACTION to refresh.
		case REQUEST_LOAD_AVATAR_PLAYER:
			PlayerWs.ProfileForm myProfile = new PlayerWs.ProfileForm();
			File avaterFile = new File(this.getExternalCacheDir()
					+ "/" + AVATAR_FILE_NAME);
			if (avaterFile.exists())
				myProfile.avatar = avaterFile;
			player = ServerErrorHandler.getPlayerWs()
					.updateProfile(myProfile).data;

			LiveVideoActivity.sendRefreshBroadcast(this);
			break;
		case REQUEST_LOAD_BG_PLAYER:
			PlayerWs.ProfileForm bgProfile = new PlayerWs.ProfileForm();
			File bgFile = new File(this.getExternalCacheDir()
					+ "/" + BG_FILE_NAME);
			if (bgFile.exists())
				bgProfile.bgImage = bgFile;
			player = ServerErrorHandler.getPlayerWs().updateProfile(bgProfile).data;
			break;
		case REQUEST_LOAD_PLAYER_BY_NAME:
			// The request's result is sent as the birthday field of the profile.
			String birthday = (String) myRequest.result;
			PlayerWs.ProfileForm nameProfile = new PlayerWs.ProfileForm();
			nameProfile.birthday = birthday;
			player = ServerErrorHandler.getPlayerWs().updateProfile(nameProfile).data;
			break;
		case REQUEST_SHARE_SINA:
			// The request result must be a Boolean; any other type fails the cast.
			ServerErrorHandler.getShareWs().updateShare(
					DtoShareType.SinaWeiboApp, null, null,
					(Boolean) myRequest.result);
			break;
		case REQUEST_SHARE_QQ:
			ServerErrorHandler.getShareWs().updateShare(
					DtoShareType.QQWeiboApp, null, null,
					(Boolean) myRequest.result);
			break;
		case REQUEST_LOAD_SMS:
			smsInfo = ServerErrorHandler.getPhoneApi().bindMobile();
			break;
		// Falls back to the current playerId when no target is set.
		case REQUEST_LOAD_FRIEND_INFO:
			if (targetPlayerId != null) {
				friendPlayer = ServerErrorHandler.getPlayerWs().getPlayer(
						targetPlayerId);
				playerId = friendPlayer.id;
			} else
				friendPlayer = ServerErrorHandler.getPlayerWs().getPlayer(
						playerId);
			break;
		case REQUEST_ADD_FRIEND:
			ServerErrorHandler.getFriendWs().addFriend(
					playerId);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The superclass runs first; only three ids get follow-up handling here.
	 */
	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		super.onRequestEnd(request, e);
		switch (request.requestId) {
		case REQUEST_LOAD_SMS:
			// Opens a messaging screen prefilled with the server's number and text; nothing
			// happens if the load returned null.
			if (smsInfo != null) {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("address", smsInfo.messageCenter);
				sendIntent.putExtra("sms_body", smsInfo.content);
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			}
			break;
		case REQUEST_ADD_FRIEND:
			if (e == null)
				DialogHelper.showResourceConfirm(this,
						R.string.title_info, R.string.request_freind_sent,
						new CancelDialogClickListener(this));
			break;
		case REQUEST_LOAD_FRIEND_INFO:
			// A failed friend lookup shows a dialog whose button uses FinishDialogClickListener.
			if (e != null)
				try {
					DialogHelper.showResourceConfirm(this,
							R.string.server_request_title, R.string.no_person,
							new FinishDialogClickListener(this));
				} catch (Resources.NotFoundException e1) {
				}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void requestRefreshData() {
	}

	@Override
	public void requestRefreshUI() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isButtonProc) {
	}

	/**
	 * Only the exact page type "friends_info" selects the friend view; a null or any other value
	 * selects the own-info view.
	 */
	@Override
	protected String getViewType() {
		if (pageType != null && pageType.equals("friends_info"))
			return PageTarget.friendDetail.name();
		else
			return PageTarget.myInfo.name();
	}

	@Override
	protected String getViewName() {
		if (pageType != null && pageType.equals("friends_info"))
			return this.getResources().getString(R.string.his_document);
		else
			return this.getResources().getString(R.string.my_document);
	}

	/**
	 * The one-argument form sends resetLayout as false.
	 */
	public static void sendRefreshBroadcast( Context context ) {
		sendRefreshBroadcast(context, false);
	}
	public static void sendRefreshBroadcast( Context context, boolean resetLayout ) {
		Intent intent = new Intent();
		intent.setAction(REFRESH_LEFT_FRAME_ACTION);
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_LAYOUT_RESET, resetLayout);
		intent.putExtras(bundle);
		// The EMBED category is added, so a receiver whose filter lists no categories will not
		// match this intent.
		intent.addCategory("android.intent.category.EMBED");

		context.sendBroadcast(intent);
	}

	void refreshToolsState() {
	}


	/**
	 * Requires a live instance in currentActivity. A visible panel is hidden; an invisible or gone
	 * one is shown and the second panel is hidden, so these toggles never leave both panels
	 * visible.
	 */
	public static void toggleToolsPanel() {
    if (currentActivity.toolsPanel.getVisibility() != View.INVISIBLE && currentActivity.toolsPanel.getVisibility() != View.GONE) {
    	currentActivity.toolsPanel.setVisibility(View.GONE);
    } else {
    	currentActivity.toolsPanel.setVisibility(View.VISIBLE);
    	currentActivity.secondToolsPanel.setVisibility(View.GONE);
    }
    
    currentActivity.refreshToolsState();
	}

	public static void toggleSecondToolsPanel() {
    if (currentActivity.secondToolsPanel.getVisibility() != View.INVISIBLE && currentActivity.secondToolsPanel.getVisibility() != View.GONE) {
    	currentActivity.secondToolsPanel.setVisibility(View.GONE);
    } else {
    	currentActivity.secondToolsPanel.setVisibility(View.VISIBLE);
    	currentActivity.toolsPanel.setVisibility(View.GONE);
    }
		currentActivity.refreshToolsState();
	}

	/**
	 * Unlike the tool panels, the fans panel toggles without hiding anything else.
	 */
	public static void toggleFansPanel() {
    if (currentActivity.fansView.getVisibility() != View.INVISIBLE && currentActivity.fansView.getVisibility() != View.GONE) {
    	currentActivity.fansView.setVisibility(View.GONE);
    } else {
    	currentActivity.fansView.setVisibility(View.VISIBLE);
    }
	}
	
	private void loadPlayerInfo() {
    new GiftLoadTask(this).execute(new String[]{""});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void loadTools() {
    new FetchToolsTask(this).execute(new String[]{""});
	}

	private void loadGifts() {
    new FetchRoomInfoTask(this).execute(new String[]{""});
	}
	private void loadActors() {
    new FetchActorsTask(this).execute(new String[]{""});
	}
	
	/**
	 * Writes to, and getActorName reads from, the same livevideo_actor_name child of the given
	 * button.
	 */
	void setActorNameText(View actorButton, String name) {
		TextView nameView = ((TextView) actorButton
				.findViewById(R.id.livevideo_actor_name));
		nameView.setText(name);
	}

	String getActorName(View actorButton) {
		TextView nameView = ((TextView) actorButton
				.findViewById(R.id.livevideo_actor_name));
		return nameView.getText().toString();
	}
  
	/**
	 * A failed connect is only logged; the socket then stays unconnected, and nothing here
	 * retries.
	 */
	private void connectChat() {
		try {
		  this.socketClient.connect(this.chatUrl, new SocketEventHandler(this));
		} catch (socket.client.WebSocketException e) {
			Log.d(TAG, e.toString());
		}
	}
	
	/**
	 * Serializes a "chat.connect" message carrying the shared room id as JSON and sends it as
	 * text.
	 */
	void sendConnectMessage() {
		com.google.gson.Gson serializer = new com.google.gson.Gson();
		LiveVideoPushMessage message = new LiveVideoPushMessage();
		message.message = "chat.connect";
		message.detail.roomId = LiveVideoActivity.currentRoomId;
		this.socketClient.sendTextMessage(serializer.toJson(message));
	}

	/**
	 * selectedTools must be non-null. A tool's name goes to the first panel and a gift's name to
	 * the second; when both are null nothing changes.
	 */
	void updateSelectedToolName() {
		if(selectedTools.tool != null)
			((TextView)toolsPanel.findViewById(R.id.livevideo_SelectedToolName)).setText(selectedTools.tool.name);
		else if(selectedTools.gift != null)
			((TextView)secondToolsPanel.findViewById(R.id.livevideo_SelectedToolName)).setText(selectedTools.gift.name);
	}
}
