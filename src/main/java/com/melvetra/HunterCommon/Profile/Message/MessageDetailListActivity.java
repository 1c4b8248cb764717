/*
 * Shows one chat conversation, either direct or group, as a paged message list backed by a local
 * ChatMessageCache. It also provides a text input, an emoji panel and popup menus for sending gold
 * or items and for clearing the chat. buildPage pulls unread and chat messages from the CityConfig
 * services and saves them into the cache, while later pages are read back from the cache through
 * loadMessages. Clicks and activity results queue requests with putNewRequest; onRequest runs the
 * work for each request id and onRequestEnd updates the title, gold balance and scroll position or
 * opens follow-up screens. Fields such as chatId, pendingGold and pendingItemId carry state
 * between these steps.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.AwardGroupActivity;
import com.melvetra.HunterCommon.Widget.Activity.InputItemNum;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.CommentMessageAdapter;
import com.melvetra.HunterCommon.Widget.View.ImageListView;
import com.melvetra.HunterCommon.Widget.View.KeyboardLayout;
import com.melvetra.HunterCommon.cache.ChatMessageCache;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.MessageWs.ItemEntry;

public class MessageDetailListActivity extends RequestListActivity<MessageDto> implements View.OnClickListener{
	private Button clearChatButton;
	private Button groupInfoButton;
    private static final int REQUEST_TYPE_NONE = 0;
	/**
	 * Passed as the request id when request 1 in onRequest rebuilds the whole first page through
	 * buildPage.
	 */
	private static final int REQUEST_TYPE_LOAD_FIRST = 0;
	private static final int REQUEST_TYPE_LOAD_SECOND = 1;
	private static final String UPDATE_ACTION = "updata";
    /**
     * REQUEST_ITEM_INFO and REQUEST_AWARD are request ids handled in onRequest and onRequestEnd;
     * RESULT_REFRESH_TOPIC and RESULT_FINISH are result codes that onActivityResult checks for
     * every child activity.
     */
    public static final int REQUEST_ITEM_INFO = 7;
    public static final int RESULT_REFRESH_TOPIC = 8;
    public static final int RESULT_FINISH = 9;
    public static final int REQUEST_AWARD = 10;
   
	public static final String EXTRA_RECEIVER_ID = "_receiver_id";
	public static final String EXTRA_SENDER = "sender";
	public static final String EXTRA_IS_GROUP_MESSAGE = "_isGroupMessage";
	public static final String EXTRA_MESSAGE_CHAT_ID  = "_message_chat_id";
	private Button sendButton;
	Button sendCommentButton;
	private ChatMessageCache messageLoader;
	ArrayList<GridView> faceGridViews;
	private GridView faceGridView1;
	private GridView faceGridView2;
	Integer faceResIds1[];
	String faceNames1[];
	Integer faceResIds2[];
	String faceNames2[];
	ViewPager viewPager;
	private ImageView page0Indicator;
	private ImageView page1Indicator;
	ImageView faceToggleView;
	private LinearLayout pageSelectLayout;
	private TextView faceTitleView;
	ImageListView messageListView;
	private PageDto<MessageDto> messagePage;
	
	private TextView titleView;
	private Button addItemButton;
	private Button sendTreasureButton;
	private Button sendGoldButton;
	
	boolean autoScroll = true;

	/**
	 * Of these codes, TYPE_REFRESH is the request code for the item picker and TYPE_SEND_GOLD the
	 * request code for the gold amount input; both are read back in onActivityResult.
	 */
	private final int TYPE_REFRESH = 0;
	private final int TYPE_SEND_MESSAGE = 1;
	private final int TYPE_SEND_GOLD = 2;
	private final int TYPE_SEND_ITEM = 3;
	private final int TYPE_DELETE = 4;
	private final int TYPE_LOAD_MORE = 5;
	/**
	 * Refreshed from getMyInfo only on the direct-chat path of buildPage. It is the upper bound
	 * passed to the gold input and is reduced by pendingGold when a send request ends.
	 */
	private int playerGold = 0;
	/**
	 * pendingItemNum and pendingItemId are set from the item picker result and consumed by request
	 * 1 in onRequest.
	 */
	private int pendingItemNum;
	private String pendingItemId;
	/**
	 * Gold amount from the gold input. It is attached to the next direct text send and reset to 0
	 * in onRequestEnd.
	 */
	private int pendingGold = 0;
	/**
	 * Id stored by REQUEST_ITEM_INFO or REQUEST_AWARD, later used to look up the item or to open
	 * AwardGroupActivity.
	 */
	private String pendingId = null;
	Handler handler = new Handler();
	private String receiverId = null;
	/**
	 * Row count after the last request ended. Together with lastItemTop it keeps the previously
	 * visible message in place when older messages are prepended.
	 */
	private int lastItemCount;
	private int lastItemTop;
	private int lastSize = 0;
	/**
	 * isGroupMessage selects group calls keyed by chatId2 over direct calls keyed by receiverId or
	 * senderId.
	 */
	boolean isGroupMessage = false;
	private String chatId2 = null;
	private String sender = null;
	boolean sending = false;
	EditText inputEditText;
	/**
	 * Direct chat id, taken from the "_id" extra or, when that is empty, from the first loaded
	 * record. Clearing history depends on it.
	 */
	private String chatId;
	
	/**
	 * Peer id that direct messages are sent to and the key looked up in nameCache for the title;
	 * onCreate replaces it with receiverId when that extra exists.
	 */
	private String senderId;
	private ItemSendDialog itemSendDialog = null;
	private GroupMenuDialog groupMenuDialog = null;
	/**
	 * Copied from AppBasic.getSharedParams in onCreate; maps a peer id to the display name shown
	 * in the title.
	 */
	HashMap<String, String> nameCache = new HashMap<String, String>();
	boolean faceShowing = false;
	private ItemDto selectedItem;
	/**
	 * 0 while the emoji panel is open and 1 otherwise; onBackPressed uses it to close the panel
	 * before leaving.
	 */
	private int inputMode = 1;
	private KeyboardLayout keyboardLayout = null;
	boolean inputFocused = false;

	/**
	 * Posted 10 seconds after onResume and removed in onPause and onStop.
	 */
	private Runnable refreshRunnable = new PollRunnable(this);
	/**
	 * Popup menu for group chats with "group info" and "clear chat" entries. It is shown and
	 * hidden by the add-item button.
	 */
	public class GroupMenuDialog extends Dialog implements View.OnClickListener {
		final MessageDetailListActivity activity = MessageDetailListActivity.this;
		Context context;
		int theme;
		private Window window;

		public GroupMenuDialog(Context context) {
			super(context);
			this.context = context;
		}

		public GroupMenuDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			this.theme = theme;
		}

		/**
		 * Writes the activity's clearChatButton and groupInfoButton fields. ItemSendDialog assigns
		 * clearChatButton as well, so the field holds whichever dialog was created last.
		 */
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.group_msg_dialog);
			configureWindow();
			clearChatButton = (Button) findViewById(R.id.clear_chat);
			clearChatButton.setOnClickListener(this);
			groupInfoButton = (Button) findViewById(R.id.msg_group_info);
			groupInfoButton.setOnClickListener(this);
			setCanceledOnTouchOutside(true);
		}
		
		/**
		 * Restores the add-item button background whenever the popup closes, including taps
		 * outside it.
		 */
		@Override
		public void cancel() {
			super.cancel();
			addItemButton.setBackgroundResource(R.drawable.btn_guild_info_more_selector);
		}

		/**
		 * Sizes the window to its content, turns off background dimming and places it at the top,
		 * 140 dp from the left and 45 dp down, so it sits under the title bar.
		 */
		public void configureWindow() {
			window = getWindow();
			window.setBackgroundDrawableResource(R.color.vifrification);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wl.dimAmount = 0f; // 去背景遮盖
			wl.gravity = Gravity.TOP;
			wl.y = Utility.dpToPx(context, 45f);
			wl.x = Utility.dpToPx(context, 140f);
			window.setAttributes(wl);
		}

		/**
		 * Closes the menu first, so either choice leaves it hidden. Group info is started with
		 * request code 1, and its RESULT_REFRESH_TOPIC or RESULT_FINISH results are handled in
		 * onActivityResult.
		 */
		public void onClick(View v) {
			groupMenuDialog.cancel();
			if (v.getId() == R.id.msg_group_info) {
				Intent intent = new Intent(MessageDetailListActivity.this, GroupMessageInfoActivity.class);
				intent.putExtra(MessageDetailListActivity.EXTRA_MESSAGE_CHAT_ID, chatId2);
				intent.putExtra(MessageDetailListActivity.EXTRA_SENDER, sender);
				startActivityForResult(intent, 1);
			} else if (v.getId() == R.id.clear_chat) {
				// With no chatId known yet, no confirmation is shown.
				if (chatId == null || chatId.length() <= 0) {
					return;
				}
				DialogHelper.showCustomButtonsDialog(MessageDetailListActivity.this, getResources().getString(R.string.delete_message),
						getResources().getString(R.string.delete_message_query), getResources().getString(android.R.string.ok),
						new ClearHistoryDialogListener(this), getResources().getString(android.R.string.cancel), null, null);
			}
		}
	}
	
	/**
	 * Group chats fetch unread messages for chatId2 into the cache and then list the group
	 * messages. Direct chats refresh playerGold and read the chat either by receiverId or, without
	 * one, by getRequestId after caching its unread messages. The resulting page is saved to the
	 * cache before its records are returned.
	 */
	@Override
	protected PageResult buildPage(ServerRequest request) {
		if(isGroupMessage){
			PageDto<MessageDto> receivedMessages = CityConfig.getMessage().getUnreadMessages(chatId2);
			messageLoader.saveMessages(receivedMessages, false);
			messagePage = CityConfig.getMessageGroup().listGroupMessages(chatId2, null, null);
		}else {
			PlayerDto playerInfo = CityConfig.getPlayer().getMyInfo();
			if(playerInfo!=null){
				playerGold = playerInfo.gold;
			}
			if (null != receiverId) {
				messagePage = CityConfig.getMessage().readChatMessages(receiverId, null, null, null);
			} else {
				PageDto<MessageDto> receivedMessages = CityConfig.getMessage().getUnreadMessages(getRequestId());
				messageLoader.saveMessages(receivedMessages, false);
				messagePage = CityConfig.getMessage().readChatMessages(null , getRequestId(), null, null);
			}
			// Fills chatId from the first record so that clearing history works when the screen
			// was opened without "_id".
			if ((chatId == null || chatId.equals(""))) {
				if(messagePage.records!=null && messagePage.records.size()>0){
					chatId = messagePage.records.get(0).chatId;
				}
			}
		}
		messageLoader.saveMessages(messagePage, false);
		return new PageResult(messagePage.records) ;
	}
	
	@Override
	protected String getListKey() {
		return "id";
	}
	
	
	private Handler delayHandler = new RefreshHandler(this);
	
	/**
	 * Popup menu for direct chats offering send gold, send treasure and clear chat, positioned
	 * like GroupMenuDialog.
	 */
	public class ItemSendDialog extends Dialog implements View.OnClickListener {
		final MessageDetailListActivity activity = MessageDetailListActivity.this;
		private Window window;
		Context context;
		int theme;

		public ItemSendDialog(Context context) {
			super(context);
			this.context = context;
		}

		public ItemSendDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			this.theme = theme;
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.message_detail_dialog);
			configureWindow();
			sendTreasureButton = (Button) findViewById(R.id.send_treasure);
			sendTreasureButton.setOnClickListener(this);
			sendGoldButton = (Button) findViewById(R.id.send_gold);
			sendGoldButton.setOnClickListener(this);
			clearChatButton = (Button) findViewById(R.id.clear_chat);
			clearChatButton.setOnClickListener(this);
			setCanceledOnTouchOutside(true);
		}
		
		@Override
		public void cancel() {
			super.cancel();
			addItemButton.setBackgroundResource(R.drawable.btn_guild_info_more_selector);
		}

		public void configureWindow() {
			window = getWindow();
			window.setBackgroundDrawableResource(R.color.vifrification);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wl.dimAmount = 0f; // 去背景遮盖
			wl.gravity = Gravity.TOP;
			wl.y = Utility.dpToPx(context, 45f);
			wl.x = Utility.dpToPx(context, 140f);
			window.setAttributes(wl);
		}

		/**
		 * Closes the menu before acting. Gold entry is capped at playerGold through "_max", and
		 * the picked amount returns under TYPE_SEND_GOLD. The item picker returns under
		 * TYPE_REFRESH.
		 */
		public void onClick(View v) {
			itemSendDialog.cancel();
			if (v.getId() == R.id.send_gold) {
				Intent i = new Intent();
				i.setClass(MessageDetailListActivity.this, InputItemNum.class);
				i.putExtra("_max", playerGold);
				i.putExtra("_ok_name", R.string.send);
				startActivityForResult(i, TYPE_SEND_GOLD);
			} else if (v.getId() == R.id.send_treasure) {
				Intent i = new Intent();
				i.setClass(MessageDetailListActivity.this, SelectItemListActivity.class);
				i.putExtra("_ok_name", R.string.send);

				startActivityForResult(i, TYPE_REFRESH);
				// Returns early, skipping the button reset at the end; cancel above has already
				// reset it.
				return;
			} else if (v.getId() == R.id.clear_chat) {
				if (chatId != null && chatId.length() > 0) {
					DialogHelper.showCustomButtonsDialog(MessageDetailListActivity.this, getResources().getString(R.string.delete_message),
							getResources().getString(R.string.delete_message_query), getResources().getString(android.R.string.ok),
							new SecondClearHistoryDialogListener(this), getResources().getString(android.R.string.cancel), null, null);
				}
				return;
			}
			addItemButton.setBackgroundResource(R.drawable.btn_guild_info_more_selector);

		}

	}
	
	@Override
	public int getEmptyTextResId() {
		return R.string.no_data_msg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLoadPrevEnabled(true);
		setLoadNextEnabled(false);
		setUseItemCursor(true);
		setShowWaiting(true);
		setAutoRefresh(false);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before the dialog's content is set, which happens in its
		// onCreate when it is first shown.
		itemSendDialog = new ItemSendDialog(this, R.style.dialog);
		itemSendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		groupMenuDialog = new GroupMenuDialog(this, R.style.dialog);
		groupMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sender = getIntent().getStringExtra(EXTRA_SENDER);
		nameCache.clear();
		nameCache.putAll((HashMap<String, String>) AppBasic.getSharedParams());
		titleView = (TextView) findViewById(R.id.title);
		addItemButton = (Button) findViewById(R.id.add_item_btn);
		messageListView = (ImageListView) findViewById(R.id.list);
		messageListView.setOnTouchListener(new BackKeyTouchListener(this));
		addItemButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(new ExitBroadcastClickListener(this));
		senderId = String.valueOf(getIntent().getCharSequenceExtra("senderId"));
		inputEditText = (EditText) findViewById(R.id.contentView);
		inputEditText.addTextChangedListener(textWatcher);
		inputEditText.setOnFocusChangeListener(new ReplyFocusListener(this));
		inputEditText.setOnClickListener(this);
		sendCommentButton = (Button) findViewById(R.id.send_comment);
		sendCommentButton.setOnClickListener(this);
		chatId = getIntent().getStringExtra("_id");
		receiverId = getIntent().getStringExtra(EXTRA_RECEIVER_ID);
		// When a receiver is given, it becomes the target of sends and the key for the title name.
		if (receiverId != null) {
			senderId = receiverId;
		}
		isGroupMessage = getIntent().getBooleanExtra(EXTRA_IS_GROUP_MESSAGE, false);
		chatId2 = getIntent().getStringExtra(EXTRA_MESSAGE_CHAT_ID);
		// Removes the base list's footer arrow from this list.
		getListViewTyped().removeFooterView(arrowView);
		faceResIds1 = EmojiResources.getFaceIcons();
		faceNames1 = EmojiResources.getFaceTexts();
		faceResIds2 = EmojiResources.getExtraFaceIcons();
		faceNames2 = EmojiResources.getExtraFaceTexts();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		page0Indicator = (ImageView) findViewById(R.id.page0_select);
		page1Indicator = (ImageView) findViewById(R.id.page1_select);
		faceToggleView = (ImageView) findViewById(R.id.send_face);
		faceTitleView = (TextView) findViewById(R.id.face_title);
		faceToggleView.setOnClickListener(this);
		pageSelectLayout = (LinearLayout) findViewById(R.id.page_select);
		// Needs the face arrays and the view pager, so it runs after they are loaded above.
		initFacePanel();
		keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardlayout);
		// Created here and closed in onDestroy. buildPage, loadMessages and request 3 all read or
		// write through it.
		messageLoader = new ChatMessageCache(this);
		// Keeps the list scrolled to the newest message as rows are added; buildFirstPage turns
		// this off.
		getListViewTyped().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		messageLoader.close();
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Shows the base class's warning view only while the list is empty.
     */
    protected final void updateWarningView() {
		if (getItems().size() > 0) {
			hideWarningView();
		} else {
			showWarningView();
		}
	}

	TextWatcher textWatcher = new InputTextWatcher(this);

	
	/**
	 * The first grid shows the first 8 entries of faceResIds1, so that array needs at least 8
	 * icons. The second grid gets its adapter only when page 1 is selected. faceGridViews holds
	 * both grids in page order.
	 */
	private void initFacePanel() {
		LayoutInflater inflater = LayoutInflater.from(this);
		faceGridViews = new ArrayList<GridView>();
		faceGridView1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 8; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image",faceResIds1[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.singleexpression, new String[] {"image" },
				new int[] { R.id.image });
		faceGridView1.setAdapter(simpleAdapter);
		faceGridView1.setOnItemClickListener(new StickerItemClickListener(this));
		faceGridViews.add(faceGridView1);
		faceGridView2 = (GridView) inflater.inflate(R.layout.grid2, null);
		faceGridViews.add(faceGridView2);
		// 绑定适配器
		MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new FacePageChangeListener());

	}
	
	/**
	 * Swaps the two indicator dots to match the selected page. Each time page 1 is selected, a
	 * fresh adapter is built for the second grid from the first entry of faceResIds2.
	 */
	class FacePageChangeListener implements ViewPager.OnPageChangeListener {
		final MessageDetailListActivity activity = MessageDetailListActivity.this;
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int body) {

		}

		/**
		 * 加载选中的
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
                page0Indicator.setImageDrawable(getResources().getDrawable(R.drawable.icon_dot_selected));
                page1Indicator.setImageDrawable(getResources().getDrawable(R.drawable.share_dot));

				break;
			case 1:
                page1Indicator.setImageDrawable(getResources().getDrawable(R.drawable.icon_dot_selected));
                page0Indicator.setImageDrawable(getResources().getDrawable(R.drawable.share_dot));
				List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < 1; i++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("image", faceResIds2[i]);
					listItems2.add(listItem);
				}
				SimpleAdapter simpleAdapter2 = new SimpleAdapter(MessageDetailListActivity.this, listItems2, R.layout.singleexpression,
						new String[] { "image" }, new int[] { R.id.image });
				faceGridView2.setAdapter(simpleAdapter2);
				faceGridView2.setOnItemClickListener(new SecondStickerItemClickListener(this));
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The poll starts 10 seconds after every resume; removing it in onPause keeps resumes from
		// stacking extra posts.
		handler.postDelayed(refreshRunnable, 10000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(refreshRunnable);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacks(refreshRunnable);
	
	}

	@Override
	protected int getLayoutId() {
		return R.layout.message_detail_list;
	}
	
	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new CommentMessageAdapter(MessageDetailListActivity.this, getItems());
	}
	/**
	 * Receives the message sent 30 ms after the emoji panel is opened, after hideKeyboard has been
	 * asked to close the keyboard.
	 */
	Handler faceHandler = new UpdateHandler(this);

	/**
	 * 显示发送界面
	 */
	@Override
	public void onClick(View v) {
		// The add-item button toggles the group menu or the direct-chat menu. It then closes
		// whichever of the emoji panel or keyboard is open and installs a KeyboardStateListener.
		if (v.getId() == R.id.add_item_btn) {
			inputMode = 1;
			if(isGroupMessage){
				if (groupMenuDialog.isShowing()) {
					groupMenuDialog.cancel();
				} else {
					showGroupMenu();
				}
			}else {
				if (itemSendDialog.isShowing()) {
					itemSendDialog.cancel();
				} else {
					showItemSendDialog();
				}
			}
			
			updateWarningView();
			if (faceShowing == true) {
				hideFacePanel();
			} else {
				hideKeyboard();
			}

			keyboardLayout.setOnKeyboardStateListener(new KeyboardStateListener(this));
		} else if (v.getId() == R.id.send_comment) {
			// Only non-blank text is sent. It is queued with the last message id so that newer
			// messages after it are loaded, and the box is cleared right away. Blank input only
			// changes the hint.
			if (inputEditText.getText() != null && inputEditText.getText().toString().trim().length() > 0) {
				sending = true;
				putNewRequest(getLastMessageId(), 0, 2, inputEditText.getText().toString().trim());
				inputEditText.setText("");
			} else {
				inputEditText.setHint(R.string.no_msg_data);
			}
		} else if (v.getId() == R.id.send_face) {
			// Opening the panel hides the keyboard, drops focus and sets inputMode to 0, while
			// faceHandler gets a message 30 ms later. Closing reverses these steps and sets
			// inputMode back to 1.
			if (faceShowing == false) {
				hideKeyboard();
				faceToggleView.setBackgroundResource(R.drawable.btn_input_selector);
				faceShowing = true;
				this.inputEditText.clearFocus();
				inputMode = 0;
				Message message = new Message();
				faceHandler.sendMessageDelayed(message, 30);
			}else if (faceShowing == true) {
				updateWarningView();
				hideFacePanel();
				showKeyboard();
				faceToggleView.setBackgroundResource(R.drawable.btn_reply_express_selector);
				faceShowing = false;
				this.inputEditText.requestFocus();
				inputMode = 1;
			} 
		} else if (v.getId() == R.id.contentView) {
			inputFocused = true;
			faceToggleView.setBackgroundResource(R.drawable.btn_reply_express_selector);
			hideFacePanel();
			faceShowing = false;
		}
	}

	/**
	 * 显示消息群聊的Dialog
	 */
	final void showGroupMenu() {
		groupMenuDialog.show();
	}

	/**
	 * 显示消息发送的Dialog
	 */
	final void showItemSendDialog() {
		itemSendDialog.show();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		if(getListViewTyped()==null||getListViewTyped().getCount()<0||getListViewTyped().getCount()-lastItemCount<0){
			return true;
		}
		View anchorChild = getListViewTyped().getChildAt(getListViewTyped().getCount()-lastItemCount-getListViewTyped().getFirstVisiblePosition());
		if(anchorChild!=null){
			lastItemTop = anchorChild.getTop();
		}
		flag = super.onTouchEvent(event);
		return flag;
	}

    @Override
	protected boolean onRequest(ServerRequest request) {
		if (!((AppBasic) getApplication()).getDataManager().isLoggedIn()) {
			return false;
		}
		MessageDto lastReply = getLastItem();
		String replyId = lastReply != null ? lastReply.id : null;
		switch (request.requestId) {
		// Sends the request's text, plus pendingGold for direct chats, then reads messages newer
		// than replyId from the cache.
		case 0: 
			if(isGroupMessage){
				CityConfig.getMessageGroup().sendGroupMessage(chatId2, (String) request.result, "");
			}else {
				CityConfig.getMessage().sendMessage(senderId, (String) request.result, pendingGold, new ItemEntry[0]);
			}
			request.result = new PageResult(loadMessages(replyId, "Next"));
			break;
		// Sends the picked item with pendingItemNum copies, and blank or missing text is sent as
		// null. The full first page is then rebuilt because buildPage refreshes the cache from the
		// server.
		case 1: {
            ItemEntry[]item = {new ItemEntry(pendingItemId, pendingItemNum)};
			String msg;
			if(request.result==null||((String)request.result).trim().equals("")){
				msg = null;
			}else {
				msg = ((String)request.result).trim();
			}
			CityConfig.getMessage().sendMessage(senderId, msg, 0, item);
			request.result = buildPage(new ServerRequest(REQUEST_TYPE_LOAD_FIRST, -1, null));
			break;
		}
		// Clears only the local cache for the chat; onRequestEnd then flags the change and closes
		// the screen.
		case 3:
			if(isGroupMessage){
				messageLoader.deleteChat(chatId2);
			}else {
				messageLoader.deleteChat(chatId);
			}
			break;
		case 4:
			CityConfig.getMessage().acceptMessage(String.valueOf(request.result));
			break;
		// Looks up the bag item with id pendingId and keeps the first match, or null when there is
		// none; onRequestEnd uses selectedItem to choose between an error dialog and the card
		// screen.
		case REQUEST_ITEM_INFO: {
			pendingId = (String) request.result;
			List<ItemDto> itemList = CityConfig.getPlayerBag().findItemsFiltered(pendingId, (Boolean) null);
			if (itemList != null && itemList.size() > 0) {
				selectedItem = itemList.get(0);
			} else {
				selectedItem = null;
			}
			break;
		}
		case REQUEST_AWARD:
			pendingId = (String) request.result;
			break;
		}
		return super.onRequest(request);
	}

	@Override
	protected boolean applyPageAt(int pageIndex, ServerRequest request, Exception error) {
		super.applyPageAt(pageIndex, request, error);
		if (hasNewData) {
			hasNewData = !hasNewData;
		}
		return true;
	}
	
	private boolean hasNewData = false;

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception idx) {
		this.sending = false;
		if (!((AppBasic) getApplication()).getDataManager().isLoggedIn()) {
			return false;
		}
		super.onRequestEnd(request, idx);
		// The title uses the cached name for senderId and falls back to the sender extra when
		// there is no entry or the entry is blank.
		if (nameCache != null && nameCache.size() > 0) {
			String receiverName = nameCache.get(senderId);
			if (receiverName == null || receiverName.equals("")) {
				titleView.setText(sender);
			} else {
				titleView.setText(receiverName);
			}
		} else {
			titleView.setText(sender);
		}
		// After an item send, it broadcasts "selectItem" with needRefresh. Like request 0, it
		// subtracts pendingGold and returns through applyPageAtEnd, which skips the scroll restore
		// below. Example: playerGold 500 and pendingGold 120 leave 380, and pendingGold goes back
		// to 0.
		if (request.requestId == 1) {
			Intent intent = new Intent();
			intent.putExtra("needRefresh", true);
			intent.setAction("selectItem");
			sendBroadcast(intent);
			playerGold -= pendingGold;
			pendingGold = 0;
			return applyPageAtEnd(request, idx);

		}
		if (request.requestId == 0) {
			playerGold -= pendingGold;
			pendingGold = 0;
			return applyPageAtEnd(request, idx);
		}
		// Requests 4 and 5 are followed by loading the older page.
		if (request.requestId == 4 || request.requestId == 5) {
			loadOlderPage(-1);
		}else if (request.requestId == 3) {
			ServerErrorHandler.messagesChanged = true;
			finish();
		}else if (request.requestId == REQUEST_AWARD) {
		   Intent i  = new Intent();
		   i.setClass(this, AwardGroupActivity.class);
		   i.putExtra("_id", pendingId);
		   startActivity(i);
		}else if (request.requestId == REQUEST_ITEM_INFO){
			if(selectedItem==null){
				DialogHelper.showResourceConfirm(this, R.string.server_request_title, R.string.has_not_items_msg);
			}else {
				Intent i = new Intent(this,CardGroupActivity.class);
				List<String>l = new ArrayList<String>();
				l.add(selectedItem.id);
				i.putExtra("requestList",new com.google.gson.Gson().toJson(l));
				i.putExtra("currentIndex",0);
				// Card screen type depends on the item: "Coupon" gives 4, "Treasure" gives 5 and
				// anything else 6.
				if(selectedItem.itemType.equals("Coupon")){
					i.putExtra("_type",4);
				}else if(selectedItem.itemType.equals("Treasure")){
					i.putExtra("_type",5);
				}else {
					i.putExtra("_type",6);
				}
				startActivity(i);
			}
		}
		keyboardLayout.setOnKeyboardStateListener(new EmptyKeyboardListener(this));
		// Puts the previously first row back at its old offset. Example: 20 rows grow to 35, so
		// row 15 is selected with -lastItemTop, and lastItemCount then becomes 35.
		getListViewTyped().setSelectionFromTop(getListViewTyped().getCount() - lastItemCount, -lastItemTop);
		lastItemCount = getListViewTyped().getCount();
		return true;
	}

	
	@Override
	public void loadOlderPage(int skip) {
		if (!((AppBasic) getApplication()).getDataManager().isLoggedIn()) {
			return;
		}
		super.loadOlderPage(skip);
	}
	@Override
	protected PageResult buildRefreshPage(ServerRequest request) {
		List<MessageDto> list =  loadMessages(request.tag, "Next");
		return new PageResult(list);
	}

	@Override
	protected boolean applyPageAtEnd(ServerRequest request, Exception error){
		// Flips hasNewData when the appended page has records; applyPageAt clears it again.
		if(request!=null && ((PageResult)request.result).getPage().records.size()>0){
			hasNewData = !hasNewData;
		}
		return super.applyPageAtEnd(request, error);
	}
	
	@Override
	protected PageResult buildFirstPage(ServerRequest request) {
		getListViewTyped().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		return new PageResult(loadMessages(request.tag, "Previous"));
	}


	/**
	 * 加载消息列表
	 */
	private List<MessageDto> loadMessages(String requestId, String direction) {
		// With no anchor id the direction is dropped, so the cache query starts from its default
		// position instead of paging around a message.
		String pageDirection = requestId == null ? null : direction;
		messagePage = messageLoader.queryMessages(isGroupMessage, chatId2, receiverId, getRequestId(), pageDirection, requestId);
		// Same chatId fallback as in buildPage, for pages served from the cache.
		if ((chatId == null || chatId.equals(""))) {
			if(messagePage.records!=null && messagePage.records.size()>0){
				chatId = messagePage.records.get(0).chatId;
			}
		}
		return messagePage.records;
	}
	
	final String getLastMessageId(){
		MessageDto lastItem = getLastItem();
		return lastItem != null ? lastItem.id : null;
	}
	
	/**
	 * 显示软键盘
	 */
	private void showKeyboard(){
		 // Any NullPointerException from the call is caught and ignored.
		 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 try {
			imm.toggleSoftInputFromWindow(inputEditText.getWindowToken(), 0,InputMethodManager.SHOW_FORCED);
		 }catch (NullPointerException e){
			 
		 }
	}
	
	/**
	 * 关闭软键盘
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}catch (NullPointerException e){

		}
	}
	

	@Override
	public void onBackPressed() {
		// Back closes the emoji panel first. It finishes the activity only in text mode, and
		// inputMode is only ever set to 0 or 1 here.
		switch (inputMode) {
		case 0:
			updateWarningView();
			hideFacePanel();
			faceToggleView.setBackgroundResource(R.drawable.btn_reply_express_selector);
			faceShowing = false;
			inputMode = 1;
			break;
		case 1:
			finish();
			break;
		}
	}
	
	
	/**
	 * 隐藏表情框
	 */
	final void hideFacePanel(){
		viewPager.setVisibility(View.GONE);
		pageSelectLayout.setVisibility(View.GONE);
		faceTitleView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示表情框
	 */
	final void showFacePanel(){
		viewPager.setVisibility(View.VISIBLE);
		pageSelectLayout.setVisibility(View.VISIBLE);
		faceTitleView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These result codes are checked for any request code before the switch below.
		// RESULT_REFRESH_TOPIC replaces the title with the returned sender name.
		if(resultCode == RESULT_REFRESH_TOPIC){
			Log.i("test", "TYPE_REFRESH_TOPIC");
			sender = data.getStringExtra(EXTRA_SENDER);
			Log.i("test",sender);
			titleView.setText(sender);
		}else if(resultCode == MessageDetailListActivity.RESULT_FINISH){
			this.finish();
		}
		switch (requestCode) {
		case TYPE_REFRESH:
			// The item picker must return a non-zero "_num" and an "_id". They are stored as
			// pending values and an item send is queued, which onRequest handles as request 1.
			if(resultCode==RESULT_OK && data!=null){
				int num = data.getIntExtra("_num",0);
				String itemId = data.getStringExtra("_id");
				if(num!=0&&itemId!=null){
					pendingItemNum = num;
					pendingItemId = itemId;
					if(inputEditText.getText()!=null){
						inputEditText.getText().toString().trim().length();
					}
					putNewRequest(0, 1);
				}
			}
			break;
		case TYPE_SEND_GOLD:
			// Keeps the previous pendingGold when "_num" is missing, then queues a send anchored
			// at the last message, which attaches pendingGold in onRequest.
			if (resultCode == RESULT_OK && null != data) {
				pendingGold = data.getIntExtra("_num", pendingGold);
				if(inputEditText.getText()!=null){
					inputEditText.getText().toString().trim().length();
				}
				putNewRequest(getLastMessageId(), 0, 2);
			}
			break;
		}
	}

	@Override
	protected String getErrorTitle(ServerRequest request) {
		return getResources().getString(R.string.server_request_title);
	}

	@Override
	protected String getViewType() {
		return PageTarget.msgDetail.name();
	}

	@Override
	protected String getViewName() {
		return getResources().getString(R.string.message_detail);
	}
}
