/*
 * Screen for writing either a new guild comment (title, body, attached images) or a reply to an
 * existing post. onCreate reads the intent extras, wires every button to onClick and builds the
 * emoji pager. Picker activities (album, TV-screen images, camera, member selection) report back
 * through onActivityResult, which rewrites the shared selectedImageIds/selectedImagePaths lists
 * and rebuilds the gallery adapter, or inserts @mention spans into the body. Send calls
 * putNewRequest, and onRequest branches on the request id: it turns emoji image tags back into
 * bracket codes and posts through CityConfig.getPostbar(). onRequestEnd then closes the screen and
 * broadcasts a refresh. The emoji panel and keyboard state is kept in expressVisible and
 * expressState, which onClick, onBackPressed and onResume all touch.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Message.SelectMemberActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.SelectPhoto.FileUtils;
import com.melvetra.HunterCommon.SelectPhoto.SelectFromPhotoAlbumActivity;
import com.melvetra.HunterCommon.SelectPhoto.SelectedPhoto;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Store.PhotoGalleryAdapter;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import th.ellazo.service2.CityConfig;

public class GuildCommentReplyActvity extends ServerRequestActivity implements
		View.OnClickListener {

	private com.melvetra.HunterCommon.Widget.View.Gallery imageGallery;
	private static final int REQUEST_CAMERA = 0x03;
	private String cameraImagePath;
	private PhotoGalleryAdapter imageAdapter;
	/**
	 * Request ids compared against req.requestId in onRequest and onRequestEnd; 0 is the titled
	 * comment with files, 6 the plain reply.
	 */
	private int TYPE_COMMENT_REPLY = 0;
	private int TYPE_REPLY = 6;
	/**
	 * 键盘或表情栏状态
	 */
	private final static int STATE_PANEL_OPEN = 0;
	/**
	 * Value of expressState: onBackPressed only closes the emoji panel in STATE_PANEL_OPEN and
	 * finishes the activity in STATE_DEFAULT.
	 */
	private final static int STATE_DEFAULT = 1;
	private Button btnLeft;
	private TextView titleView;
	Button btnRight;
	private Button btnReplyImg;
	private Button btnReplyCamera;
	Button btnReplyExpress;
	private Button btnReplyAddFriends;
	private Button btnReplyTvImg;
	EditText titleEdit;
	EditText contentEdit;
	View expressPanel;
	/**
	 * Callers must put a value under EXTRA_REPLY, because onCreate calls equals on it; a value
	 * equal to EXTRA_COMMENT selects comment mode, and anything else selects reply mode.
	 */
	public static String EXTRA_REPLY = "_reply";
	public static String EXTRA_COMMENT = "_comment";
	public static String EXTRA_TYPE = "_type";
	public static String TYPE_GAME = "_game";
	public static String EXTRA_REPLY_ID = "_reply_id";
	public static String EXTRA_REPLY_REPLY_ID = "_reply_reply_id";
	/**
	 * Stays null when FileUtils reports no external storage root; otherwise it is that root plus
	 * the cache subfolder.
	 */
	public static String IMAGE_CACHE_DIR = FileUtils.getExternalStorageRoot() == null ? null
			: FileUtils.getExternalStorageRoot() + "DCIM/imageCache/";
	/**
	 * onRequest flags a reply as an @-reply only when replyToName is set and differs from
	 * originalReplyToName.
	 */
	private String replyToName = null; // 回复对象的id
	private String originalReplyToName = null; // 所回复帖子的id
	/**
	 * Kept as parallel lists with selectedImagePaths: the camera branch adds a null id next to its
	 * path, and each picker result replaces both lists together. The send path reads only the
	 * paths.
	 */
	private ArrayList<Integer> selectedImageIds = new ArrayList<Integer>();
	private ArrayList<String> selectedImagePaths = new ArrayList<String>();
	public ArrayList<SelectedPhoto> selectedPhotos = new ArrayList<SelectedPhoto>();
	public ArrayList<SelectedPhoto> selectedPhotoItems = new ArrayList<SelectedPhoto>();
	String cameraDir;
	String[] albumFiles;
	/**
	 * Replaced wholesale by the member picker's result, not merged, and sent as a String array
	 * with both kinds of request.
	 */
	ArrayList<String> receiverIds = new ArrayList<String>();
	/**
	 * Directory listing of cameraDir taken just before the camera app is launched.
	 */
	String[] cameraFiles = null;

	/**
	 * 表情列表
	 */
	private GridView emotionGrid1;
	private GridView emotionGrid2;
	private ViewPager viewPager;
	ArrayList<GridView> pageViews;
	Integer[] emotionIcons1;
	String[] emotionNames1;
	Integer[] emotionIcons2;
	String[] emotionNames2;
	/**
	 * Resolves the src of each img tag that Html.fromHtml meets in insertEmotion and
	 * insertDefaultEmotion.
	 */
	Html.ImageGetter imageGetter = new ReplyImageGetter2(this);

	private ImageView page0Dot;
	private ImageView page1Dot;
	private LinearLayout pageIndicator;
	private StringBuilder textBuffer;
	/**
	 * Starts true, so the first tap on the express button takes the open-panel branch.
	 */
	private boolean expressVisible = true;
	String replyType = null;
	private String guildId = null;
	private String guildName = null;

	/**
	 * Filled in onRequest from selectedImagePaths and passed as the attachment array to
	 * postMessage.
	 */
	private ArrayList<File> selectedFiles = new ArrayList<File>();
	private int expressState = STATE_DEFAULT;
	/**
	 * One watcher instance is shared by the title and content fields.
	 */
	TextWatcher textWatcher = new ReplyTextWatcher2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_comment_reply_layout);
		// Guild id and name are forwarded unchanged to postMessage.
		guildId = this.getIntent().getStringExtra("_id");
		guildName = this.getIntent().getStringExtra("_name");
		// getExtras() is dereferenced directly, so this screen must be started with extras.
		replyType = this.getIntent().getExtras().getString(EXTRA_REPLY);
		replyToName = this.getIntent().getStringExtra(EXTRA_REPLY_ID);
		originalReplyToName = this.getIntent().getStringExtra(EXTRA_REPLY_REPLY_ID);
		textBuffer = new StringBuilder();
		cameraDir = FileUtils.getExternalStorageRoot() + "DCIM/Camera/";
		btnLeft = (Button) this.findViewById(R.id.btn_left);
		btnRight = (Button) this.findViewById(R.id.btn_right);
		btnReplyImg = (Button) this.findViewById(R.id.btn_reply_img);
		btnReplyCamera = (Button) this.findViewById(R.id.btn_reply_cammer);
		btnReplyExpress = (Button) this.findViewById(R.id.btn_reply_express);
		btnReplyAddFriends = (Button) this
				.findViewById(R.id.btn_reply_add_friends);
		btnReplyTvImg = (Button) this.findViewById(R.id.btn_reply_tv_img);

		imageGallery = (com.melvetra.HunterCommon.Widget.View.Gallery) this
				.findViewById(R.id.image_gallery);

		titleEdit = (EditText) this.findViewById(R.id.edt_title);
		contentEdit = (EditText) this.findViewById(R.id.content);
		expressPanel = this.findViewById(R.id.express);
		btnRight.setText("发送");
		titleView = (TextView) this.findViewById(R.id.title);
		// Only comment mode makes the image, camera and TV-image buttons visible; in reply mode
		// they keep their visibility from the layout.
		if (replyType.equals(EXTRA_COMMENT)) {
			titleView.setText("我要留言");
			btnReplyImg.setVisibility(View.VISIBLE);
			btnReplyCamera.setVisibility(View.VISIBLE);
			btnReplyTvImg.setVisibility(View.VISIBLE);
		}

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnReplyImg.setOnClickListener(this);
		btnReplyCamera.setOnClickListener(this);
		btnReplyExpress.setOnClickListener(this);
		btnReplyAddFriends.setOnClickListener(this);
		btnReplyTvImg.setOnClickListener(this);

		titleEdit.addTextChangedListener(textWatcher);
		contentEdit.addTextChangedListener(textWatcher);

		titleEdit.setOnTouchListener(new HideReplyPanelListener(this));
		contentEdit.setOnTouchListener(new HideReplyPanelBackgroundListener(
				this));

		// 设置内容可滚动
		contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());

		emotionIcons1 = com.melvetra.HunterCommon.Profile.Message.EmojiResources
				.getFaceIcons();
		emotionNames1 = com.melvetra.HunterCommon.Profile.Message.EmojiResources
				.getFaceTexts();
		emotionIcons2 = com.melvetra.HunterCommon.Profile.Message.EmojiResources
				.getExtraFaceIcons();
		emotionNames2 = com.melvetra.HunterCommon.Profile.Message.EmojiResources
				.getExtraFaceTexts();
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		page0Dot = (ImageView) this.findViewById(R.id.page0_select);
		page1Dot = (ImageView) this.findViewById(R.id.page1_select);
		pageIndicator = (LinearLayout) this.findViewById(R.id.page_select);

		// Must run after viewPager and emotionIcons1 are assigned above, since it reads both.
		initEmotionPages();
	}

	// 延时显示键盘
	protected void scheduleShowKeyboard() {
		// Each call creates a new Timer, whose own thread runs ShowKeyboardTask after 300 ms.
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(this), 300);
	}

	// 隐藏键盘
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses titleEdit's window token. A NullPointerException, for example from a null
			// service, is swallowed so that hiding the keyboard never crashes the screen.
			imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
		} catch (NullPointerException ex) {
		}
	}

	// 切换键盘
	private void toggleKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles rather than shows, so if the keyboard is already up this call hides it.
			imm.toggleSoftInputFromWindow(titleEdit.getWindowToken(), 0,
					InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {

	}

	@Override
	public void requestRefreshData() {

	}

	@Override
	public void requestRefreshUI() {

	}

	// 将图像描述替换为转义符文本
	private String convertEmotionTags(String contents) {
		// Html.toHtml renders each inserted emoji as an img tag whose src is a small-icon entry;
		// this loop maps index i of faceTextList to index i of getSmallIcons(), so both lists must
		// stay aligned. Example: a text entry "[x]" loses its last character to give "[x", becomes
		// the replacement "\[x\]", and since replaceAll treats backslashes in the replacement as
		// escapes, the literal "[x]" is written back.
		String temp = contents;
		for (int i = 0; i < com.melvetra.HunterCommon.Profile.Message.EmojiResources.faceTextList
				.size(); ++i) {
			String symbolIndex = com.melvetra.HunterCommon.Profile.Message.EmojiResources.faceTextList
					.get(i);
			String symbol = "\\"
					+ symbolIndex.substring(0, symbolIndex.length() - 1)
					+ "\\]";
			temp = temp.replaceAll("<img src=\""
					+ com.melvetra.HunterCommon.Profile.Message.EmojiResources
							.getSmallIcons().get(i) + "\">", symbol);

		}
		// Same mapping for the extra emoji set, pairing extraFaceTextList with
		// getSmallIconsExtra() by index.
		for (int i = 0; i < com.melvetra.HunterCommon.Profile.Message.EmojiResources.extraFaceTextList
				.size(); ++i) {
			String symbolIndex = com.melvetra.HunterCommon.Profile.Message.EmojiResources.extraFaceTextList
					.get(i);
			String symbol = "\\"
					+ symbolIndex.substring(0, symbolIndex.length() - 1)
					+ "\\]";
			temp = temp.replaceAll("<img src=\""
					+ com.melvetra.HunterCommon.Profile.Message.EmojiResources
							.getSmallIconsExtra().get(i) + "\">", symbol);
		}

		return temp;
	}

	@Override
	protected boolean onRequest(ServerRequest req) {
		String userAvatar = null;
		// The avatar is sent only when one is stored and it does not end with "noAvater";
		// otherwise null is passed.
		if (AppPrefs.getUserAvatar(this) != null && !AppPrefs.getUserAvatar(this).endsWith("noAvater")) {
			userAvatar = AppPrefs.getUserAvatar(this);

		}
		if (req.requestId == TYPE_COMMENT_REPLY) {
			// 文件
			DisplayNameFile file = null;
			for (int i = 0; i < selectedImagePaths.size(); i++) {
				file = null;
				// Any path containing "http" anywhere is treated as a server image and read from
				// the image loader's disk cache instead of the file system.
				if (selectedImagePaths.get(i).indexOf("http") != -1) {// 判断是否为服务器端图片
					// suffix1 is the URL's last four characters; for a URL ending "a.png" it is
					// ".png". It is appended to the cache file's name so the upload carries an
					// extension.
					String suffix = selectedImagePaths.get(i)
							.toString(),
							suffix1 = suffix.substring(suffix.length() - 4,
									suffix.length());
					File imgs = this.imageLoader.getDiskCache().get(
							selectedImagePaths.get(i));
					file = new DisplayNameFile(imgs.getPath());
					file.setDisplayName(imgs.getName() + suffix1);
				} else {
					file = new DisplayNameFile(selectedImagePaths.get(i));
				}
				if (file != null) {
					selectedFiles.add(file);
				}
			}
			// 回复服务器
			CityConfig.getPostbar().postMessage(
					guildId,
					0,
					AppPrefs.getUserId(this),
					AppPrefs.getUserName(this),
					userAvatar,
					titleEdit.getText().toString(),
					Html.fromHtml(
							convertEmotionTags(Html.toHtml(contentEdit
									.getText()))).toString(),
					receiverIds.toArray(new String[receiverIds.size()]),
					guildName,
					selectedFiles.toArray(new File[selectedFiles.size()]));
			return false;

		} else if (req.requestId == TYPE_REPLY) {
			// 回复类型（是否@回复）
			boolean replyToMentionedUser = replyToName != null
					&& !replyToName.equals(originalReplyToName);

			// Unlike the comment path, the reply body is sent as the converted HTML string itself,
			// not passed back through Html.fromHtml.
			CityConfig.getPostbar()
					.replyMessage(AppPrefs.getUserId(this),
							AppPrefs.getUserName(this),
							userAvatar,
							convertEmotionTags(Html.toHtml(contentEdit
									.getText())),
							replyToName,
							replyToMentionedUser ? 1 : 0,
							receiverIds.toArray(new String[receiverIds.size()]),
							null, originalReplyToName);
			return false;
		} else
			return false;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest req, Exception e) {
		super.onRequestEnd(req, e);

		// Both known request ids finish the screen whether or not e is non-null, and the refresh
		// broadcast below goes out for every request id.
		if (req.requestId == TYPE_COMMENT_REPLY) {
			this.finish();
		} else if (req.requestId == TYPE_REPLY) {
			this.finish();
		}

		sendRefreshBroadcast();
		return true;
	}

	private void sendRefreshBroadcast() {
		Intent newintent = new Intent();
		newintent.setAction("WN_GUILDFRAME_REFRESH_STORECOMMENT_FORCE");
		// Uses a custom action with CATEGORY_EMBED, so only receivers whose filter declares both
		// will get it.
		newintent.addCategory(Intent.CATEGORY_EMBED);
		sendBroadcast(newintent);
	}

	// 处理点击事件
	@Override
	public void onClick(View v) {

		// Every click first resets to the default state; only the open-panel branch sets
		// STATE_PANEL_OPEN again.
		expressState = STATE_DEFAULT;
		if (v.getId() == R.id.btn_left) {
			this.finish();
			this.overridePendingTransition(0, R.anim.hide_from_top_bottom);
		} else if (v.getId() == R.id.btn_right) {

			// 点击右上角发送按钮
			if (replyType.equals(EXTRA_COMMENT)) {
				// 检测标题
				if (titleEdit.getText().toString().trim().length() > 0)
					putNewRequest(0, TYPE_COMMENT_REPLY);
				else
					// 标题为空
					DialogHelper.showResourceConfirm(this,
							R.string.server_request_title, R.string.no_title,
							new ReplyCancelDialogListener(this));

			} else
				putNewRequest(0, TYPE_REPLY);

		} else if (v.getId() == R.id.btn_reply_tv_img) {
			// 选择大屏图片
			if (selectedImagePaths.size() >= 9) {

				showPhotoLimitDialog();
			} else {

				Intent intent = new Intent();
				intent.setClass(this, TvScreenImageListActivity.class);
				intent.putExtra("SELECTED_IMAGES", selectedImagePaths);
				intent.putExtra("SELECTED_IMAGES_ID", selectedImageIds);
				this.startActivityForResult(intent,
						REQUEST_TV_IMAGES);
				this.overridePendingTransition(R.anim.show_regist,
						R.anim.exitalpha);
			}
		} else if (v.getId() == R.id.btn_reply_img) {
			// 上传图片
			if (selectedImagePaths.size() >= 9) {

				showPhotoLimitDialog();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, SelectFromPhotoAlbumActivity.class);
				intent.putExtra("SELECTED_IMAGES", selectedImagePaths);
				intent.putExtra("SELECTED_IMAGES_ID", selectedImageIds);
				this.startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
				this.overridePendingTransition(R.anim.show_regist,
						R.anim.exitalpha);
			}
		} else if (v.getId() == R.id.btn_reply_cammer) {
			// 拍摄并上传图片
			if (selectedImagePaths.size() >= 9) {
				showPhotoLimitDialog();
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				FileUtils.ensureDirectory(cameraDir);
				// The file name is the current time in the "yyyy-MM-dd-hh-mm-ss" pattern plus
				// ".jpg"; the camera writes to this path through EXTRA_OUTPUT.
				cameraImagePath = cameraDir
						+ (DateFormat.format("yyyy-MM-dd-hh-mm-ss",
								new Date(System.currentTimeMillis())))
								.toString() + ".jpg";
				Uri uri = Uri.fromFile(new File(cameraImagePath));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 路径
				cameraFiles = new File(cameraDir).list();
				// The literal request code 3 is the one onActivityResult checks for camera
				// results.
				this.startActivityForResult(intent, 3);
			}
		} else if (v.getId() == R.id.btn_reply_express) {
			// Opening does not change the panel's visibility here; it hides the keyboard and sends
			// message 1 to the handler 300 ms later.
			if (expressVisible) {
				btnReplyExpress.setBackgroundResource(R.drawable.btn_input_selector);
				// 显示表情
				this.hideKeyboard();
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessageDelayed(msg, 300);
				expressState = STATE_PANEL_OPEN;
			} else {
				// 隐藏表情
				expressPanel.setVisibility(View.GONE);
				toggleKeyboard();
				btnReplyExpress
						.setBackgroundResource(R.drawable.btn_reply_express_selector);
				expressState = STATE_DEFAULT;
			}
			// Flipped after either branch, so consecutive taps alternate between opening and
			// closing.
			expressVisible = !expressVisible;

		} else if (v.getId() == R.id.btn_reply_add_friends) {
			Intent intent = new Intent();
			intent.setClass(this, SelectMemberActivity.class);
			// SELECT_MEMBER_TYPE travels as the "_type" extra; the reply comes back under
			// REQUEST_SELECT_MEMBERS.
			intent.putExtra("_type", SELECT_MEMBER_TYPE);
			this.startActivityForResult(intent, REQUEST_SELECT_MEMBERS);
			this.overridePendingTransition(R.anim.show_regist,
					R.anim.exitalpha);
		}

	}

	@Override
	public void onBackPressed() {
		switch (expressState) {
		case STATE_PANEL_OPEN:
			// 显示了表情面板,隐藏表情面板
			expressPanel.setVisibility(View.GONE);
			// 切换到默认状态
			btnReplyExpress
					.setBackgroundResource(R.drawable.btn_reply_express_selector);
			expressVisible = false;
			expressState = STATE_DEFAULT;
			break;

		// Leaves without the exit animation that the left button applies.
		case STATE_DEFAULT:
			// 直接退出
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理相机
		if (requestCode == 3) {
			// On RESULT_OK the path prepared before launch is added with a null id, and the return
			// skips the later branches. A cancelled capture adds nothing.
			String path = cameraImagePath;
			if (RESULT_OK == resultCode) {
				selectedImageIds.add(null);
				selectedImagePaths.add(path);
				imageAdapter = new PhotoGalleryAdapter(this, imageGallery,
						selectedImageIds, selectedImagePaths);
				imageGallery.setPhotoAdapter(imageAdapter);
				return;
			}
		}
		// 选择大屏图片
		if (requestCode == REQUEST_TV_IMAGES && data != null) {
			ArrayList<Integer> imagesId = data
					.getIntegerArrayListExtra("select_tv_images_id");
			ArrayList<String> imagePaths = data
					.getStringArrayListExtra("select_tv_images_paths");
			selectedImageIds.clear();
			selectedImagePaths.clear();
			selectedImageIds.addAll(imagesId);
			selectedImagePaths.addAll(imagePaths);
			imageAdapter = new PhotoGalleryAdapter(this, imageGallery,
					selectedImageIds, selectedImagePaths);
			imageGallery.setPhotoAdapter(imageAdapter);
		}
		// 处理相册
		if (requestCode == REQUEST_PHOTO_ALBUM && data != null) {
			ArrayList<Integer> imagesId = data
					.getIntegerArrayListExtra("select_photos");
			ArrayList<String> imagePaths = data
					.getStringArrayListExtra("select_photos_paths");
			selectedImageIds.clear();
			selectedImagePaths.clear();
			selectedImageIds.addAll(imagesId);
			selectedImagePaths.addAll(imagePaths);
			imageAdapter = new PhotoGalleryAdapter(this, imageGallery,
					selectedImageIds, selectedImagePaths);
			imageGallery.setPhotoAdapter(imageAdapter);
		}
		// 处理重新选择的照片
		if (requestCode == REQUEST_NEW_PHOTOS && data != null) {
			ArrayList<Integer> imagesId = data
					.getIntegerArrayListExtra("new_select_photos");
			ArrayList<String> imagePaths = data
					.getStringArrayListExtra("new_select_photos_paths");
			selectedImageIds.clear();
			selectedImagePaths.clear();
			selectedImageIds.addAll(imagesId);
			selectedImagePaths.addAll(imagePaths);
			imageAdapter = new PhotoGalleryAdapter(this, imageGallery,
					selectedImageIds, selectedImagePaths);
			imageGallery.setPhotoAdapter(imageAdapter);
		}

		if (requestCode == REQUEST_SELECT_MEMBERS && data != null) {
			// 显示键盘
			titleEdit.requestFocus();
			scheduleShowKeyboard();
			// 获取返回值
			ArrayList<String> newSelectedMemberNames = data
					.getStringArrayListExtra(EXTRA_SENDER_NAME);
			receiverIds = data.getStringArrayListExtra(EXTRA_RECEIVER_ID);
			// Each returned name becomes its own "@name " span, inserted at the content cursor in
			// the order returned.
			for (String selectedMemberName : newSelectedMemberNames) {
				SpannableStringBuilder mention = createMentionSpan(selectedMemberName);
				this.insertAtCursor(contentEdit, mention);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 隐藏表情面板
		expressPanel.setVisibility(View.GONE);

	}

	// 提示图片数量已达上限
	private void showPhotoLimitDialog() {
		DialogHelper.showResourceConfirm(this, R.string.server_request_title,
				R.string.select_photos_info, new ReplyExitDialogListener(this));
	}

	// 创建@功能
	private SpannableStringBuilder createMentionSpan(String name) {
		SpannableStringBuilder mention = new SpannableStringBuilder();

		appendMention(mention, name);
		return mention;
	}

	private void appendMention(SpannableStringBuilder builder, String senderName) {
		// Example with name "xy": "@xy" is appended at [0,3) with a MentionSpan, a space goes at
		// index 3, and the TextAppearanceSpan is then set on the empty range [4,4).
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed next to the mention out of its span.
		int start = builder.length();
		MentionSpan span = new MentionSpan(senderName);
		String mentionText = "@";
		mentionText += senderName;
		builder.append(mentionText);// 成员名字
		builder.setSpan(span, start, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(' ');

		start = builder.length();
		builder.setSpan(
				new TextAppearanceSpan(this, R.style.topic_content_style),
				start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private class MentionSpan extends ClickableSpan {

		private String mentionName;

		public MentionSpan(String ren) {
			mentionName = ren;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Removes the link underline and draws the mention in a fixed opaque color instead of
			// the default link color.
			ds.setUnderlineText(false);
			ds.setARGB(255, 107, 131, 178); // 文本颜色
		}

		@Override
		public void onClick(View widget) {
			// The application context must be an AppBasic; the jump intent for 8 is given the
			// mentioned name and a "friends_info" marker.
			Intent i = ((AppBasic) GuildCommentReplyActvity.this
					.getApplicationContext()).getJumpIntent(8);
			i.putExtra("_name", mentionName);
			i.putExtra("my_info", "friends_info");
			GuildCommentReplyActvity.this.startActivity(i);
		}
	}

	public void runInBackground(String[] imgPath, String[] cameraFilesNew) {
		// Each call starts a new thread running DeleteSelectedFilesTask with both arrays.
		Thread thread = new Thread(new DeleteSelectedFilesTask(this, imgPath,
				cameraFilesNew));
		thread.start();
	}

	public List<String> excludeItems(String[] imgPath, String[] cameraFilesNew) {
		// Returns, in order, the entries of cameraFilesNew that are absent from imgPath, keeping
		// duplicates. Example: imgPath {a,b} and cameraFilesNew {a,c} give [c].
		List<String> dst = new ArrayList<String>();
		List<String> src = Arrays.asList(imgPath);
		for (String cFileName : cameraFilesNew) {
			if (!src.contains(cFileName)) {
				dst.add(cFileName);
			}
		}
		return dst;
	}

	private void initEmotionPages() {
		LayoutInflater inflater = LayoutInflater.from(this);

		// 第一页
		pageViews = new ArrayList<GridView>();
		emotionGrid1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
		// The first page shows only the first eight icons of emotionIcons1, so that array needs at
		// least eight entries.
		for (int i = 0; i < 8; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", emotionIcons1[i]);
			data1.add(map);
		}
		SimpleAdapter sim_adapter = new SimpleAdapter(this, data1,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		emotionGrid1.setAdapter(sim_adapter);
		emotionGrid1.setOnItemClickListener(new EmojiItemClickListener(
				this));
		pageViews.add(emotionGrid1);

		// 第二页
		emotionGrid2 = (GridView) inflater.inflate(R.layout.grid2, null);
		pageViews.add(emotionGrid2);

		// pageViews holds the two grids in page order, and the pager adapter is given the
		// activity.
		ReplyPagerAdapter mPagerAdapter = new ReplyPagerAdapter(this);
		viewPager.setAdapter(mPagerAdapter);
		viewPager
				.setOnPageChangeListener(new GuildCommentReplyActvity.EmotionPageChangeListener());
	}

	/**
	 * 页卡切换监听
	 * 
	 */
	class EmotionPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Lets FaceItemClickListener, which is handed this listener, reach the outer activity.
		 */
		final GuildCommentReplyActvity activity = GuildCommentReplyActvity.this;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:

				page0Dot.setImageDrawable(GuildCommentReplyActvity.this
						.getResources().getDrawable(
								R.drawable.icon_dot_selected));
				page1Dot.setImageDrawable(GuildCommentReplyActvity.this
						.getResources().getDrawable(R.drawable.share_dot));
				break;

			case 1:
				// Selecting page 1 rebuilds the adapter each time, and it shows only the first
				// icon of emotionIcons2.
				page1Dot.setImageDrawable(GuildCommentReplyActvity.this
						.getResources().getDrawable(
								R.drawable.icon_dot_selected));
				page0Dot.setImageDrawable(GuildCommentReplyActvity.this
						.getResources().getDrawable(R.drawable.share_dot));

				List<Map<String, Object>> data2 = new ArrayList<Map<String, Object>>();

				for (int i = 0; i < 1; i++) {
					Map<String, Object> map2 = new HashMap<String, Object>();
					map2.put("image", emotionIcons2[i]);
					data2.add(map2);
				}

				SimpleAdapter sim_adapter2 = new SimpleAdapter(
						GuildCommentReplyActvity.this, data2,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				emotionGrid2.setAdapter(sim_adapter2);
				emotionGrid2.setOnItemClickListener(new FaceItemClickListener(
						this));

				break;
			default:
				break;
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Request codes matched in onActivityResult; SELECT_MEMBER_TYPE is an extra value, not a
	 * request code.
	 */
	public static final int REQUEST_PHOTO_ALBUM = 1;

	public static final int REQUEST_NEW_PHOTOS = 2;
	public static final int REQUEST_TV_IMAGES = 6;
	public static final int REQUEST_SELECT_MEMBERS = 4;
	public static final int SELECT_MEMBER_TYPE = 5;
	/**
	 * Created at field initialization; the express button posts message 1 to it.
	 */
	private Handler handler = new ShowExpressPanelHandler(this);

	/**
	 * 字符串替换，将图像描述替换为图片 正则方式
	 * 
	 * @param index
	 * @param str
	 */
	void insertEmotion(int index, String str) {
		// Inverse of convertEmotionTags. The bracket code "[x]" becomes the regex "\[x\]", which
		// matches it literally, and is replaced by an img tag for small icon index. Html.fromHtml
		// then resolves the tag through imageGetter into an image span, which is inserted at the
		// cursor.
		String symbolIndex;
		symbolIndex = com.melvetra.HunterCommon.Profile.Message.EmojiResources.faceTextList
				.get(index);
		String symbol = "\\"
				+ symbolIndex.substring(0, symbolIndex.length() - 1) + "\\]";
		str = str.replaceAll(symbol, "<img src=\""
				+ com.melvetra.HunterCommon.Profile.Message.EmojiResources
						.getSmallIcons().get(index) + "\">");

		Spanned span = Html.fromHtml(str, imageGetter, null);
		insertAtCursor(contentEdit, span);
	}

	/**
	 * Same as insertEmotion, but indexes extraFaceTextList and getSmallIconsExtra().
	 */
	void insertDefaultEmotion(int index, String str) {
		String symbolIndex;
		symbolIndex = com.melvetra.HunterCommon.Profile.Message.EmojiResources.extraFaceTextList
				.get(index);
		String symbol = "\\"
				+ symbolIndex.substring(0, symbolIndex.length() - 1) + "\\]";
		str = str.replaceAll(symbol, "<img src=\""
				+ com.melvetra.HunterCommon.Profile.Message.EmojiResources
						.getSmallIconsExtra().get(index) + "\">");

		Spanned span = Html.fromHtml(str, imageGetter, null);
		insertAtCursor(contentEdit, span);
	}

	private void insertAtCursor(EditText edit, Spanned text) {
		int start = edit.getSelectionStart();
		Editable editable = edit.getEditableText();
		// With no cursor (negative start) or a cursor at the end, the text is appended; otherwise
		// it is inserted before the selection start without replacing any selected text.
		if (start < 0 || start >= editable.length()) {
			edit.append(text);
		} else {
			editable.insert(start, text);
		}
	}

	/**
	 * SpannableStringBuilder arguments bind to this overload as the more specific type; its
	 * behavior matches the Spanned version.
	 */
	private void insertAtCursor(EditText edit, SpannableStringBuilder text) {
		int start = edit.getSelectionStart();
		Editable editable = edit.getEditableText();
		if (start < 0 || start >= editable.length()) {
			edit.append(text);
		} else {
			editable.insert(start, text);
		}
	}

	public static final String EXTRA_RECEIVER_ID = "_add_receiver_id";

	// 可自定义显示名称的文件
	class DisplayNameFile extends File {

		/**
		 * When displayName is set, getName returns it while the path stays that of the underlying
		 * file, so a cache file can be uploaded under a name with an extension.
		 */
		String displayName = null;

		public DisplayNameFile(String path) {
			super(path);
		}

		@Override
		public String getName() {
			return (displayName == null) ? super.getName() : displayName;
		}

		public void setDisplayName(String name) {
			this.displayName = name;
		}
	}

	/**
	 * Result keys read from the member picker: EXTRA_SENDER_NAME gives the names to mention and
	 * EXTRA_RECEIVER_ID the ids to send.
	 */
	public static final String EXTRA_SENDER_NAME = "_add_sender_name";
}
