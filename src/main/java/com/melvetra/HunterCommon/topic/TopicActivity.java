/*
 * Shows one topic with an image carousel, a summary web view and a paged comment list, and lets
 * the user post, reply to and like comments. The base list activity drives ServerRequests:
 * onRequest makes the server call for ids 0 (post), 1 (like) and 3 (reply), and buildPage,
 * buildFirstPage and buildRefreshPage fetch comment pages through buildCommentPage. onRequestEnd
 * then updates the toolbar, input rows and header to match. The first request end that has both
 * topic and player builds the header; firstLoad guards that step and also decides whether the
 * player is fetched and whether placeholder comments are added. A page request with code 0 also
 * starts a background HandlerThread whose CommentFetchHandler fetches comments and posts them to
 * uiHandler as MSG_SET_COMMENTS, while fling and tap gestures on the carousel change images, move
 * the dot row and open image links.
 */
package com.melvetra.HunterCommon.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.TopicListAdapter;
import com.melvetra.HunterCommon.Widget.View.EmbedListView;
import com.melvetra.HunterCommon.Widget.View.ImageListView;
import com.melvetra.HunterCommon.cache.CommentCache;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import General.Share.ShareHelper;
import General.Share.ShareListener;
import General.Share.SharePanel;
import General.util.CustomToast;
import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.ImageDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.TopicDto;
import th.ellazo.service2.dto.enums.DtoCommentTargetType;
import th.ellazo.service2.dto.enums.DtoQueryDirection;
import th.ellazo.service2.CityConfig;

public class TopicActivity extends RequestListActivity<CommentDto> implements ShareListener, GestureDetector.OnGestureListener {

	/**
	 * Key of the intent extra holding the topic id, read by buildPage to load the topic and by
	 * onRequest request 0 as the comment target.
	 */
	public static final String EXTRA_ID = "_id";
	public static final String EXTRA_TYPE = "_type";
	/**
	 * Read in onCreate into shareEnabled, defaulting to false when absent.
	 */
	public static final String EXTRA_SHARE = "share";
	/**
	 * Stays true until onRequestEnd's default branch has built the header with a non-null topic
	 * and player. While true, buildPage fetches the player and buildCommentPage may add a
	 * placeholder comment.
	 */
	protected boolean firstLoad = true;
	boolean loaded = true;

	private boolean visible = true;
	/**
	 * Replaced on every buildPage call and null before the first one, so isShareMode and
	 * getViewName check it for null.
	 */
	protected TopicDto topic;
	/**
	 * Fetched only while firstLoad is true, so later pages keep the first player object.
	 */
	PlayerDto player = null;
	private CommentCache loader;

	public final int initialPage = 0;
	public static final int DEFAULT_MODE = 1;
	public final int maxLevel = 2;
	public final int replyMode = 3;

	// 解析贴子的评论
	private static final int MSG_SET_COMMENTS = 4;
	/**
	 * Returned by isLoadNextEnabled, which onRequestEnd uses to show or hide btn_speech.
	 */
	protected boolean hotEnabled = true;
	protected boolean shareEnabled = false; // 分享特殊设置 TRUE 表示一定可以分享

	ArrayList<View> flipperViews;
	private ImageListView imageListView;

	protected EmbedListView hotCommentList;
	protected EmbedListView recommendCommentList;
	protected List<CommentDto> hotComments; // 加精的评论
	protected List<CommentDto> recommendComments; // 推荐的评论
	/**
	 * Written on the background HandlerThread by CommentFetchHandler before the same list is
	 * posted to uiHandler.
	 */
	private List<CommentDto> fetchedComments;

	/**
	 * Set from topic.images during the one-time header setup. Index i matches flipper child i and
	 * dot i, which onSingleTapUp relies on when it reads a link.
	 */
	List<ImageDto> images;
	ViewFlipper flipper;
	private LinearLayout dotContainer;
	/**
	 * One dot per image, in the same order as the flipper children.
	 */
	private ArrayList<ImageView> dotViews;
	GestureDetector gestureDetector;
	private int savedIndex;
	private int windowWidth;

	private FrameLayout mainFrame;
	/**
	 * Used as the first argument of replyComment when request 3 runs.
	 */
	String pendingTarget;
	/**
	 * inputLayout and speechLayout swap on request 3's end: the input row hides and the speech row
	 * shows again.
	 */
	RelativeLayout inputLayout;
	RelativeLayout speechLayout;
	EditText contentEdit;
	Button sendButton;
	EditText topicEdit;
	Button sendContentButton;

	/**
	 * Created in onListInit; onRequestEnd finds the carousel, hot, recommended and tag views
	 * inside it.
	 */
	protected View headerView;

	private ImageView coverView;
	private TextView titleView;

	/**
	 * 是否显示分享按钮
	 */
	protected boolean isShareMode() {
		// A topic that is not loaded, or a null or empty
		// shareUri, always hides sharing. Otherwise sharing shows when isGeneralXList() returns the
		// topic_title string, as this class's own version does, or when the EXTRA_SHARE flag was
		// passed.
		String shareUri = topic != null ? topic.shareUri : null;
		if (shareUri != null && shareUri.length() > 0) {
			if (this.isGeneralXList().equals(this.getResources().getString(R.string.topic_title))) {
				return true;
			}
			return shareEnabled;
		}
		return false;
	}

	// 语音回调发送
	BroadcastReceiver sendLayoutReceiver;

	public TopicActivity() {
	}

	/**
	 * Lets the base class finish first, then sets the toolbar from isLoadNextEnabled and
	 * isShareMode and branches on requestId. 0 follows a posted comment, 3 follows a reply, and
	 * any other id redraws the header. The return is true unless applyPageIfPresent reports
	 * otherwise for ids 0 and 3.
	 */
	@Override
	protected boolean onRequestEnd(final ServerRequest request, Exception error) {
		super.onRequestEnd(request, error);

		boolean listUpdated = true;

		if (isLoadNextEnabled()) {
			findViewById(R.id.btn_speech).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_speech).setVisibility(View.GONE);
		}

		// 分享模式：
		if (isShareMode()) {
			// In share mode the left label and the activity-level btn_back hide and btn_share
			// shows; the back button inside the titles bar stays visible in both modes.
			findViewById(R.id.left).setVisibility(View.GONE);
			findViewById(R.id.btn_back).setVisibility(View.GONE);
			findViewById(R.id.btn_share).setVisibility(View.VISIBLE);

			// Scoping the lookup to the titles container targets the btn_back inside it, separate
			// from the activity-level lookup above.
			findViewById(R.id.titles).findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.left).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_back).setVisibility(View.GONE);
			findViewById(R.id.titles).findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
		}

		switch (request.requestId) {
		// After a comment is posted, the topic text is cleared, the speech layout is hidden and
		// the list becomes clickable again.
		case 0:

			((EditText) findViewById(R.id.topic_text)).setText("");
			findViewById(R.id.speech_layout).setVisibility(View.GONE);
			findViewById(this.getListViewId()).setClickable(true);

			// 刷新列表
			this.refreshManually(true);
			// For request 0, request.result holds the page built by buildPage inside onRequest.
			listUpdated = this.applyPageIfPresent(request, error);

			// Scrolls to the top so the user sees the newly posted comment at the head of the
			// list.
			this.getListViewTyped().setSelection(0);
			findViewById(R.id.layout_hot).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.tv_tag_newest).setVisibility(View.VISIBLE);
			break;
		// After a reply is sent, contentEdit is cleared so the next reply starts empty, and the
		// page is applied as in case 0.
		case 3:
			inputLayout.setVisibility(View.GONE);
			speechLayout.setVisibility(View.VISIBLE);
			contentEdit.setText("");
			this.refreshManually(true);
			listUpdated = this.applyPageIfPresent(request, error);
			break;
		default:

			// The header needs both topic and player. If either is still null, firstLoad stays
			// true and setup is retried on a later request end.
			if (firstLoad == true && topic != null && player != null) {
				images = topic.images;
				windowWidth = (int) this.getResources().getDimension(R.dimen.window_width);
				// This activity is passed as the listener, so its onFling and onSingleTapUp handle
				// carousel gestures.
				gestureDetector = new GestureDetector(this);
				flipper = (ViewFlipper) headerView.findViewById(R.id.ViewFlipper01);
				flipper.setOnTouchListener(new GestureTouchListener(this));
				dotContainer = (LinearLayout) headerView.findViewById(R.id.ll_point);
				mainFrame = (FrameLayout) headerView.findViewById(R.id.fl_main);
				// bindFlipperImages also creates the dots through initFooter, so highlightDot(0)
				// has a dot to mark.
				this.bindFlipperImages(flipper);
				highlightDot(0);
				((TextView) findViewById(R.id.topic_title)).setText(topic.name);
				Utility.makeTextBold(((TextView) findViewById(R.id.topic_title)));

				WebView text = (WebView) findViewById(R.id.content);
				text.setBackgroundColor(Color.parseColor("#F9F8F5"));
				// The summary is loaded by LoadSummaryRunnable 500 ms later on delayHandler, not
				// at once.
				delayHandler.postDelayed(new LoadSummaryRunnable(this, text), 500);
				text.setWebViewClient(new LinkWebViewClient(this));
				findViewById(R.id.cotent_layout).setOnClickListener(new DropDownClickListener(this));

				this.bindImage((ImageView) findViewById(R.id.speech_icon), player.user.avatar);
				((TextView) findViewById(R.id.current_city)).setText(player.currentCity);

				// Turns firstLoad from true to false, so this block runs at most once.
				firstLoad = !firstLoad;
			}

			// 显示 header 热点和精华
			if (this.getItems() != null && this.getItems().size() > 0 && this.getItems().get(0).id == null) {
				// A first item with a null id is the placeholder from buildCommentPage, meaning no
				// real comments. The later hot and recommended checks may show this layout again.
				findViewById(R.id.layout_hot).setVisibility(View.GONE);
			}

			// Hot comments come from buildPage; each request end builds a fresh adapter over the
			// current list.
			if (hotComments != null && this.hotComments.size() > 0) {

				findViewById(R.id.layout_hot).setVisibility(View.VISIBLE);
				hotCommentList = (EmbedListView) headerView.findViewById(R.id.hot_comment_list);
				// 添加显示
				headerView.findViewById(R.id.tv_tag_hot).setVisibility(View.VISIBLE);
				hotCommentList.setVisibility(View.VISIBLE);
				hotCommentList.setSelection(0);
				TopicListAdapter hotadapter = new TopicListAdapter(this, hotComments);
				hotCommentList.setAdapter(hotadapter);
				hotCommentList.setFocusable(false);

				((android.widget.BaseAdapter) hotCommentList.getAdapter()).notifyDataSetChanged();
			} else {
				( headerView.findViewById(R.id.tv_tag_hot)).setVisibility(View.GONE);
				headerView.findViewById(R.id.hot_comment_list).setVisibility(View.GONE);
			}
			// Handled the same way as the hot comments, with their own tag and list.
			if (recommendComments != null && this.recommendComments.size() > 0) {
				findViewById(R.id.layout_hot).setVisibility(View.VISIBLE);
				recommendCommentList = (EmbedListView) headerView.findViewById(R.id.recommend_comment_list);
				// 添加显示

				( headerView.findViewById(R.id.tv_tag_recommend)).setVisibility(View.VISIBLE);
				recommendCommentList.setVisibility(View.VISIBLE);
				recommendCommentList.setSelection(0);
				TopicListAdapter recommedadapter = new TopicListAdapter(this, recommendComments);
				recommendCommentList.setAdapter(recommedadapter);
				recommendCommentList.setFocusable(false);
				((android.widget.BaseAdapter) recommendCommentList.getAdapter()).notifyDataSetChanged();
			} else {
				headerView.findViewById(R.id.tv_tag_recommend).setVisibility(View.GONE);
				headerView.findViewById(R.id.recommend_comment_list).setVisibility(View.GONE);
			}

			// Real comments show the newest tag and hide the hint. An empty list or the null-id
			// placeholder shows the add-comment hint instead.
			if (this.getItems() != null && this.getItems().size() > 0 && this.getItems().get(0).id != null) {
				findViewById(R.id.layout_hot).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.tv_tag_newest).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.warning_info).setVisibility(View.GONE);
			} else {
				// 显示添加评论提示文字
				headerView.findViewById(R.id.warning_info).setVisibility(View.VISIBLE);
			}

			// recommendCommentList and hotCommentList are only ever assigned, never reset. For
			// example, one item and no hot or recommended list yet gives the list view
			// foot_print_bg; any other case sets topic_bg on main_content.
			if (this.getItems().size() == 1 && recommendCommentList == null && hotCommentList == null) {
				findViewById(R.id.list).setBackgroundResource(R.drawable.foot_print_bg);
			} else {
				findViewById(R.id.main_content).setBackgroundResource(R.drawable.topic_bg);
			}

			this.getListViewTyped().invalidate();
			break;
		}

		return listUpdated;
	}

	/**
	 * 创建图片指示圆点
	 */
	void initFooter() {
		// Adds one dot per image with 5 px margins on each side. It runs only through
		// bindFlipperImages in the one-time header setup, so dots are not added twice.
		dotViews = new ArrayList<ImageView>();
		for (int i = 0; i < images.size(); i++) {
			ImageView view = new ImageView(this);

			view.setBackgroundResource(R.drawable.share_dot);
			LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			w.leftMargin = 5;
			w.rightMargin = 5;

			dotContainer.addView(view, w);
			dotViews.add(view);
		}
	}

	/**
	 * 注册切换发送界面的广播
	 */
	private void registerSendReceiver() {
		// Listens for the send-layout broadcast through ReplyResultReceiver; onDestroy unregisters
		// it.
		this.sendLayoutReceiver = new ReplyResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melvetra.show.send_layout");
		filter.addCategory(Intent.CATEGORY_EMBED);
		this.registerReceiver(this.sendLayoutReceiver, filter);
	}

	/**
	 * Hides the soft keyboard for contentEdit's window. The catch also covers contentEdit still
	 * being null before onCreate assigns it.
	 */
	final void hideKeyboard() {
		try {
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.contentEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {
			// 捕获此异常在某些情况下输入法尚未初始化
		}
	}

	ImageView bgImageView;
	/**
	 * Attached to topicEdit in onCreate.
	 */
	TextWatcher inputWatcher = new SendButtonTextWatcher(this);

	/**
	 * Created in onCreate; it must exist before a background fetch calls sendCommentsToHandler.
	 */
	private Handler uiHandler = null;

	// 分享对话框
	SharePanel shareDialog;
	// 分享帮助类
	ShareHelper shareHelper;

	private int screenHeight = 0;

	boolean busy = false;
	/**
	 * Made with no looper argument during construction, so it posts to the thread that built the
	 * activity.
	 */
	private Handler delayHandler = new Handler();
	private LayoutInflater inflater;

	/**
	 * Reads the share flag, sets both title texts from isGeneralXList, wires the topic and reply
	 * inputs, registers the broadcast receiver, and creates uiHandler and the share objects.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Missing extras leave shareEnabled false.
				this.shareEnabled = bundle.getBoolean(EXTRA_SHARE, false);
			}
		}

		// 设置标题
		titleView = ((TextView) this.findViewById(R.id.title));
		titleView.setText(isGeneralXList());

		topicEdit = ((EditText) this.findViewById(R.id.topic_text));
		sendContentButton = ((Button) this.findViewById(R.id.send_content));

		topicEdit.addTextChangedListener(inputWatcher);

		bgImageView = (ImageView) this.findViewById(R.id.topic_img_bg);

		imageListView = (ImageListView) this.findViewById(R.id.list);

		// Set bg image click consumer
		bgImageView.setOnTouchListener(new ConsumeTouchListener(this));

		TextView levelText = (TextView) this.findViewById(R.id.left);
		levelText.setText(this.isGeneralXList());

		// This must run after topicEdit and sendContentButton are looked up, because
		// bindClickListeners sets sendContentButton's listener.
		this.bindClickListeners();
		this.registerSendReceiver();

		// 语音处理
		inputLayout = (RelativeLayout) this.findViewById(R.id.input_layout);
		speechLayout = (RelativeLayout) this.findViewById(R.id.speech);
		contentEdit = (EditText) this.findViewById(R.id.edt_content);
		sendButton = ((Button) this.findViewById(R.id.send_btn));
		contentEdit.addTextChangedListener(new ReplyTextWatcher2(this));
		sendButton.setOnClickListener(new QuestRequestClickListener(this));

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenHeight = metric.heightPixels; // 屏幕分辨率高度

		this.uiHandler = new MessageHandler(this);
		// 初始化
		shareHelper = new ShareHelper();
		// Registers this activity as the panel's share listener.
		shareDialog = new SharePanel(TopicActivity.this, R.style.MyDivShare, this);
	}

	/**
	 * 加载列表头部视图
	 */
	@Override
	protected void onListInit() {
		// headerView is created here. onRequestEnd looks up all the header widgets through it, so
		// the header must exist before any request ends.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the list supplies the layout params when the view is added as a
		// header.
		headerView = inflater.inflate(R.layout.index_image_switch, null);
		getListViewTyped().addHeaderView(headerView);
	}

	/***
	 * 绑定所有按钮的点击响应
	 */
	private void bindClickListeners() {

		// The back button in the titles bar closes the screen, and the activity-level one cancels.
		this.findViewById(R.id.titles).findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
		/**
		 * 返回按钮点击
		 */
		findViewById(R.id.btn_back).setOnClickListener(new CancelClickListener(this));
		/***
		 * 分享按钮点击
		 */
		findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.btn_speech).setOnClickListener(new SpeechClickListener(this));

		findViewById(R.id.btn_speech_close).setOnClickListener(new ClearInputClickListener(this));

		this.sendContentButton.setOnClickListener(new SendClickListener(this));
	}

	/**
	 * 设置滑动组件的图片
	 * 
	 * @param flipper
	 */
	void bindFlipperImages(ViewFlipper flipper) {
		// Child i shows images.get(i).url, stretched by FIT_XY to fill the flipper. flipperViews
		// keeps the same order, which indexOfImage relies on.
		flipperViews = new ArrayList<View>();
		LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		for (int i = 0; i < images.size(); i++) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			flipper.addView(view, w);
			this.bindImage(view, images.get(i).url);
			flipperViews.add(view);
		}
		this.initFooter();
	}

	/**
	 * Resets every dot to the plain drawable, then marks only index. An empty or missing dot list
	 * returns early, and index must be below the dot count.
	 */
	private void highlightDot(int index) {
		// 更新这个footer
		if (dotViews == null || dotViews.size() <= 0) {
			return;
		}
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setImageResource(R.drawable.share_dot);
		}
		dotViews.get(index).setImageResource(R.drawable.share_dot_focused);
	}

	/**
	 * Scales both axes by windowWidth / width, so the width fits the window and the aspect ratio
	 * is kept. For example, 400x300 with windowWidth 800 gives a factor of 2.0 and an 800x600
	 * result, with filtering on.
	 */
	Bitmap scaleBitmap(Bitmap orignialBitmap, int windowWidth) {
		int width = orignialBitmap.getWidth();
		int height = orignialBitmap.getHeight();
		// calculate the scale
		float scaleWidth = (float) windowWidth / width;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the Bitmap
		matrix.postScale(scaleWidth, scaleWidth);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(orignialBitmap, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Makes the server call for the request before the base class handles it. 0 posts topic_text
	 * as a comment and builds the reply page. 1 likes a comment. 3 sends a reply. Other ids only
	 * reach super.
	 */
	@Override
	protected boolean onRequest(ServerRequest request) {
		switch (request.requestId) {
		case 0:
			// The target type comes from initHeader, so a subclass can post to a target other than
			// a topic.
			CityConfig.getComment().insertComment(this.initHeader(), this.getIntent().getStringExtra(EXTRA_ID), ((EditText) this.findViewById(R.id.topic_text)).getText().toString());
			request.result = this.buildPage(new ServerRequest(0, -1, null));
			break;

		case 1:
			// Request 1 expects request.result to be the comment id as a String set beforehand;
			// any other type fails the cast.
			String id = (String) request.result;
			CityConfig.getComment().likeComment(id);
			break;
		case 3:
			// The reply text has mentions removed, and the first mention is passed on separately.
			CityConfig.getComment().replyComment(pendingTarget, Utility.removeMentions(contentEdit), Utility.extractFirstMention(contentEdit));
			break;
		default:
			break;
		}

		return super.onRequest(request);
	}

	/**
	 * Returns the target type passed to every comment call here; subclasses change it by
	 * overriding.
	 */
	protected DtoCommentTargetType initHeader() {
		return DtoCommentTargetType.Topic;
	}

	@Override
	public void onResume() {
		// 强制刷新
		this.refreshManually(true);
		// The forced refresh is queued before super.onResume, so it is pending when the base class
		// resumes.
		super.onResume();
		if (this.shareHelper != null) {
			this.shareHelper.onResume();
		}
	}

	/**
	 * Runs on a HandlerThread's looper. It fetches the page after getCursorNumber(request), stores
	 * it in fetchedComments and posts it to uiHandler.
	 */
	class CommentFetchHandler extends Handler {
		private ServerRequest request;

		public CommentFetchHandler() {
		}

		public CommentFetchHandler(ServerRequest request, Looper looper) {
			super(looper);
			this.request = request;
		}

		@Override
		public void handleMessage(Message msg) {

			try {
				TopicActivity.this.fetchedComments = CityConfig.getComment().getComments(TopicActivity.this.initHeader(), TopicActivity.this.getRequestId(), DtoQueryDirection.Next, Long.valueOf(TopicActivity.this.getCursorNumber(request))).records;
				TopicActivity.this.sendCommentsToHandler(TopicActivity.this.fetchedComments);
			} finally {
				// Quitting the HandlerThread's looper ends that thread after one message; the
				// check keeps the main looper running when the handler is bound to it.
				if (getLooper() != Looper.getMainLooper()) {
					getLooper().quit();
				}
			}
		}
	}

	/**
	 * Wraps the list as a MSG_SET_COMMENTS message for uiHandler, which moves it off the
	 * background thread.
	 */
	private void sendCommentsToHandler(List<CommentDto> comments) {
		Message msg = new Message();
		msg.what = TopicActivity.MSG_SET_COMMENTS;
		msg.obj = comments;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Clears and refills the adapter's own item list in place, then notifies it. An empty list
	 * empties the screen, and nothing happens before the adapter exists.
	 */
	@SuppressWarnings("unchecked")
	void updateCommentList(Object msg) {
		if (getAdapter() != null) {
			// 处理解析列表
			List<CommentDto> comments = (List<CommentDto>) msg;
			getItems().clear();
			for (CommentDto commentDto : comments) {
				getItems().add(commentDto);
			}
			getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * request.code is used as the count of loaded items, and the cursor is the number of the last
	 * one. For example, code 20 reads getItems().get(19).number, and code 0 starts from 0. The
	 * list must hold at least code items.
	 */
	public long getCursorNumber(final ServerRequest request) {
		Long ret = new Long(0);
		if (request.code != 0) {
			ret = getItems().get(request.code - 1).number;
		}
		return ret;
	}

	/**
	 * Same as getCursorNumber except that a negative code also gives 0 and does not index the
	 * list.
	 */
	public long getPreviousNumber(final ServerRequest request) {
		if (request.code <= 0) {
			return 0;
		}
		return getItems().get(request.code - 1).number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	}

	@Override
	protected String getErrorTitle(ServerRequest request) {
		return super.getErrorTitle(request);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * A refresh reads forward from the previous item's number.
	 */
	@Override
	protected final RequestAbsListActivity<CommentDto>.PageResult buildRefreshPage(ServerRequest request) {
		return this.buildCommentPage(this.getRequestId(), DtoQueryDirection.Next, getPreviousNumber(request), request);
	}

	/**
	 * 获取主题、玩家及评论数据
	 */
	@Override
	protected RequestAbsListActivity<CommentDto>.PageResult buildPage(ServerRequest request) {
		// The topic is reloaded on every page build; the player is fetched only during the first
		// load.
		topic = CityConfig.getTopic().getTopic(this.getIntent().getStringExtra(EXTRA_ID));

		if (firstLoad == true) {
			this.player = CityConfig.getPlayer().getMyInfo();
		}

		// Hot and recommended lists are refetched each time, and onRequestEnd rebuilds their
		// adapters from them.
		this.hotComments = CityConfig.getComment().getHotComments(getRequestId());
		this.recommendComments = CityConfig.getComment().getTopComments(getRequestId());

		// A code-0 request starts a new thread for the background fetch and also returns a page
		// built right here.
		if (request.code == 0) {
			// 用线程启用，后台加载评论
			HandlerThread thread = new HandlerThread("handler_thread");
			thread.start();
			CommentFetchHandler handler = new CommentFetchHandler(request, thread.getLooper());
			Message msg = handler.obtainMessage();
			msg.sendToTarget();
		}

		return buildCommentPage(this.getRequestId(), DtoQueryDirection.Next, getCursorNumber(request), request);
	}

	/**
	 * Fetches one page of comments for requestId from cursor in the given direction. An empty
	 * result can gain a placeholder with a null id, which onRequestEnd treats as no comments.
	 */
	protected RequestAbsListActivity<CommentDto>.PageResult buildCommentPage(String requestId, DtoQueryDirection direction, long cursor, ServerRequest request) {

		List<CommentDto> comments = null;
		comments = CityConfig.getComment().getComments(this.initHeader(), requestId, direction, Long.valueOf(cursor)).records;

		// 无评论时添加一条空的占位评论
		if ((firstLoad && comments.size() == 0) || comments.size() == 0 && cursor == 0) {
			CommentDto commentDto = new CommentDto();
			commentDto.id = null;
			commentDto.nickName = "";
			commentDto.comment = "";
			commentDto.avatar = null;
			commentDto.place = "";
			commentDto.createdDate = 0;
			commentDto.isMe = true;

			// Request 3844 always gets the placeholder, and 3841 and 3840 get it only during the
			// first load. For example, an empty 3841 result after the first load returns an empty
			// page.
			if (request.requestId == 3844) {
				comments.add(commentDto);
			} else if (request.requestId == 3841 && firstLoad) {
				comments.add(commentDto);
			} else if (request.requestId == 3840 && firstLoad) {
				comments.add(commentDto);
			}
		}
		return new PageResult(comments);
	}

	@Override
	protected final RequestAbsListActivity<CommentDto>.PageResult buildFirstPage(final ServerRequest request) {
		// The first page reads backward from the previous item's number.
		return this.buildCommentPage(this.getRequestId(), DtoQueryDirection.Previous, getPreviousNumber(request), request);
	}

	/**
	 * 覆盖方法
	 */
	@Override
	public int getEmptyTextResId() {
		return R.string.no_comment_items;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The adapter shares getItems(), so updateCommentList's in-place changes appear after
		// notifyDataSetChanged.
		return new TopicListAdapter(this, this.getItems());
	}

	private void setImageListListener(ImageListView imageListView) {
		imageListView.setSlideListener(new SlideListener(this));
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.topic_main;
	}

	@Override
	protected String getListKey() {
		return "id";
	}

	/**
	 * 处理评论跳转交互动作
	 * 
	 * @param intent
	 * @param created
	 */
	@SuppressWarnings("unused")
	protected void handleCommentIntent(Intent intent, CommentDto created) {
	}

	/**
	 * The share helper sees every result first. Then request 0 always enables load-more, 22
	 * enables it only when the result code is also 22, and any other request disables it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (this.shareHelper != null) {
			this.shareHelper.onActivityResult(requestCode, resultCode, data);
		}

		switch (requestCode) {
		case 0:
			this.setNeedsLoadMore(true);
			break;
		case 22: {
			if (resultCode == 22) {
				this.setNeedsLoadMore(true);
			} else {
				this.setNeedsLoadMore(false);
			}
			break;
		}
		default:
			this.setNeedsLoadMore(false);
			break;
		}
	}

	/**
	 * Returning true marks the down event handled, and GestureDetector passes that back from
	 * onTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Compares by reference and falls back to 0 when the view is not in flipperViews.
	 */
	int indexOfImage(View view) {
		for (int i = 0; i < this.flipperViews.size(); i++) {
			if (view == flipperViews.get(i)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * A horizontal drag of more than 60 px decides the direction, and velocity is ignored. For
	 * example, a drag from x=300 to x=200 gives 100, so the next image shows. The index is read
	 * before the flip, so the dot moves to match.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		int currentIndex = indexOfImage(flipper.getCurrentView());
		if (e1.getX() - e2.getX() > 60) {
			/**
			 * 水平移动下一个
			 */
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			flipper.showNext();

			// showNext wraps from the last child to the first, so the dot wraps to 0 as well.
			if (currentIndex == flipper.getChildCount() - 1) {
				highlightDot(0);
			} else {
				currentIndex = currentIndex + 1;
				highlightDot(currentIndex);
			}

		} else if (e1.getX() - e2.getX() < -60) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			flipper.showPrevious();
			/**
			 * 水平移动上一个
			 */
			if (currentIndex == 0) {
				highlightDot(flipper.getChildCount() - 1);
			} else {
				currentIndex = currentIndex - 1;
				highlightDot(currentIndex);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * A tap opens the displayed image's link. Links that getInnerParams can parse go to
	 * handleInnerCall, and any other link opens LinkDetailActivity with the URL extra. Empty links
	 * and an empty image list do nothing.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		if (this.images != null && images.size() > 0) {
			String link = images.get(flipper.getDisplayedChild()).link;
			if (link != null && !link.equals("")) {
				// 内链
				HashMap<String, String> values = WebViewEnhancedClient.getInnerParams(link);
				if (values != null) {
					WebViewEnhancedClient.handleInnerCall(this, values, link);
				}// 外链
				else {
					Intent intent = new Intent(this, LinkDetailActivity.class);
					intent.putExtra("URL", link);
					startActivity(intent);
				}

			}
		}

		return false;
	}

	/**
	 * Maps three command names to fixed codes and anything else to -1. A null command throws from
	 * compareTo.
	 */
	private int resolveTypeCode(String command) {
		if ("Coupon".compareTo(command) == 0) {
			return 12;

		}
		// 宝箱
		if ("Treasure".compareTo(command) == 0) {
			return 13;
		}

		if ("TaskTool".compareTo(command) == 0) {
			return 19;

		}

		return -1;
	}

	@Override
	protected String getViewType() {
		return PageTarget.topic.name();
	}

	@Override
	protected String getViewName() {
		// Falls back to the generic title until buildPage has loaded the topic.
		return topic != null ? topic.name : getResources().getString(R.string.topic_title);
	}

	protected boolean isLoadNextEnabled() {
		return hotEnabled;
	}

	@Override
	public void onSucess(String type) {
		CustomToast.showToastResource(this, R.string.share_to_weibo_success);
	}

	@Override
	public void onError(String type) {

	}

	@Override
	public void onCancel() {

	}

	/**
	 * Supplies the screen title and the value isShareMode compares with topic_title; overriding it
	 * changes both.
	 */
	protected String isGeneralXList() {
		return this.getResources().getString(R.string.topic_title);
	}

	@Override
	public void onSucess(String type, Map<String, Object> param) {
		if (param != null) {

			if (!TextUtils.isEmpty(type)) {
				if (type.equals("SINA")) {
					String id = String.valueOf(param.get("uid"));
					String name = String.valueOf(param.get("screen_name"));
					updatePlayerShare("sinaWeibo", id, name);
				} else if (type.equals("TENCENT")) {
					String id = String.valueOf(param.get("uid"));
					String name = String.valueOf(param.get("screen_name"));

					updatePlayerShare("qqWeibo", id, name);
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy; onCreate registers it.
		if (this.sendLayoutReceiver != null) {
			this.unregisterReceiver(this.sendLayoutReceiver);
		}
		if (this.shareHelper != null) {
			this.shareHelper.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.shareHelper != null) {
			this.shareHelper.onPause();
		}
	}
}
