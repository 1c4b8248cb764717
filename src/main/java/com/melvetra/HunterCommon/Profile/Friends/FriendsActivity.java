/*
 * Shows the user's friends from the local player cache, filters them by a typed keyword, and
 * handles deleting friends. Typing reaches initFooter, which sets keyword and searching and
 * reloads with loadOlderAt(0, 1); buildPage then reopens the cache and reads the players matching
 * keyword. Long-pressing a row opens showDeleteDialog, whose confirmation queues request 10;
 * onRequest removes that player from the cache and onRequestEnd sets the refresh flag and calls
 * requestRefreshData, which forces a refresh. A tap opens a message thread with that friend.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Message.MessageDetailListActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.FriendsListAdapter;
import com.melvetra.HunterCommon.cache.PlayerCacheManager;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.PlayerDto;

/**
 * 好友
 */
public class FriendsActivity extends RequestListActivity<PlayerDto> {
	public static final String EXTRA_ID = "_id";
	public static final String EXTRA_TYPE = "_type";

	public static final String EXTRA_HIS_FRIEND = "hisFriend";
	public static final int TYPE_DEFAULT = 0;
	/**
	 * Delete request id: onRequest removes the player from friendDao, and onRequestEnd forces a
	 * list refresh.
	 */
	private static final int REQUEST_DELETE_FRIEND = 10;

	// 好友清單
	public static final int TYPE_FRIEND_LIST = 2;

	private int listType; // 人物列表模式

	// 標題列的文字輸入框用
	private View searchControls;
	EditText searchInput;
	private TextView cancelView;
	private Drawable searchSpinner;

	/**
	 * Created in buildPage, closing the previous instance first, so it is non-null only after a
	 * page has been built; onRequest's delete branch relies on that.
	 */
	private PlayerCacheManager friendDao;
	/**
	 * Null means no filter: buildPage then passes null to getPlayers.
	 */
	private String keyword = null;
	private boolean searching = false;

	private String lastKeyword = "";
	/**
	 * The long-press menu dialog, kept so that DeleteFriendClickListener can close it once the
	 * confirmation is shown.
	 */
	PopupDialog2 deleteDialog;
	/*
	 * 來打倒數時間的，(200毫秒每次)
	 */
	int countdown = 1000;
	Handler handler = new Handler();
	/**
	 * Runnable built with this activity, which reposts itself on handler while countdown is not
	 * negative and then calls initFooter.
	 */
	Runnable countdownTask = new CountdownRunnable(this);
	String searchText;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.getData = true;
		Log.i(this.getClass().getSimpleName(), "onCreate");
		
		

		// 由 Intent 取得列表模式

		listType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);

		// 然後, 載入搜索查詢框
		searchControls = findViewById(R.id.friends_control);
		searchInput = (EditText) searchControls.findViewById(R.id.search_txt);
		cancelView = (TextView) searchControls.findViewById(R.id.tv_cancle);
		cancelView.setOnClickListener(new FriendsClearListener(this));
		View back = findViewById(R.id.btn_back);
		// INVISIBLE hides the back button but, unlike GONE, keeps its space in the title bar.
		back.setVisibility(View.INVISIBLE);
		TextView rightTV = (TextView) findViewById(R.id.title);
		rightTV.setText(R.string.personal_my_friends_title);
		
		isGeneralXList();
		// 啟動搜索特效
		initSearchBox();
		/*
		 * 停用瀑布式
		 */
		setLoadPrevEnabled(false);
		// Next-page and previous-page loading are both off, so the list holds only what buildPage
		// returns.
		setLoadNextEnabled(false);
		// A long press takes the row's player id into showDeleteDialog.
		getListViewTyped().setOnItemLongClickListener(
				new ItemLongClickListener(this));

		/*
		 * 監聽虛擬輸入法的[搜索]按鍵，按下時隱藏輸入法
		 */
		searchInput.setOnEditorActionListener(new FriendsEditorListener(this));

	}

	/*
	 * 隱藏底下虛擬輸入法
	 */
	final void initHeader() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected boolean canLoad() {
		/*
		 * 自動捲頁，只在所有人時才會
		 */
		return listType == TYPE_DEFAULT;
	}

	/**
	 * Binds the add-friends button to open AddFriendsActicity.
	 */
	private void isGeneralXList() {

		Button addFriends = (Button) findViewById(R.id.btn_add_friends);
		addFriends.setOnClickListener(new AddFriendsOpenListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Opened when the list first loads.
		if (friendDao != null)
			friendDao.close();
	}

	public void initSearchBox() {
		searchSpinner = getResources().getDrawable(R.drawable.search_spinner);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, getResources().getDisplayMetrics());
		searchSpinner.setBounds(0, 0, h, h);
		searchInput.addTextChangedListener(new FriendsSearchTextWatcher(this));
	}

	@Override
	protected boolean onRequest(ServerRequest task) {
		/*
		 * 指令傳送時
		 */
		switch (task.requestId) {
		case REQUEST_DELETE_FRIEND:
			// Deletes only from the local cache, using the request's result as the player id.
			friendDao.deletePlayers(new String[] { String.valueOf(task.result) });
			break;
		}
		return super.onRequest(task);

	}



	
	/**
	 * Runs the search for searchText, which must be non-null when this is called. Text "ab" with
	 * keyword null sets keyword to "ab", turns searching on and starts the spinner; blank text
	 * with keyword already null returns early with no reload.
	 */
	protected void initFooter() {
		/*
		 * 依輸入文字執行搜索
		 */
		if (searchText.trim().length() > 0) {
			if (keyword == null || searchText.compareTo(keyword) != 0) {
				keyword = searchText;
			}
			searching = true;
			searchInput.setCompoundDrawables(null, null, searchSpinner, null);
			Animatable ab = (Animatable) searchSpinner;
			ab.start();
		} else {
			if (keyword == null) {
				return;
			}
			// Clearing an existing keyword ends search mode, removes the spinner and hides the
			// keyboard through initHeader before the reload below.
			keyword = null;
			searching = false;
			searchInput.setCompoundDrawables(null, null, null, null);
			initHeader();
		}
		// Reloads the list, and the clear button is shown only while the box has non-blank text.
		loadOlderAt(0, 1);
		if (searchInput.getText().toString().trim().length() == 0) {
			cancelView.setVisibility(View.GONE);
		} else {
			cancelView.setVisibility(View.VISIBLE);
		}
	}

	
	/*
	 * 故適配物件為空時，給予提示
	 */
	@Override
	protected boolean onRequestEnd(ServerRequest task, Exception error) {
		switch (task.requestId) {
		case REQUEST_DELETE_FRIEND:
			// The flag is stored before requestRefreshData so that it takes the forced-refresh
			// branch and then clears the flag.
			AppPrefs.putInfo(FriendsActivity.this,
					"enableRefreshFriendsList", "true");
			requestRefreshData();
			break;
		}
		super.onRequestEnd(task, error);
		/*
		 * 若在search時，還原文字輸入框的狀態
		 */
		if (keyword != null) {
			searchInput.setCompoundDrawables(null, null, null, null);
			Animatable ab = (Animatable) searchSpinner;
			ab.stop();
		}

		// An empty result list shows the warning view's right image, but only when
		// isShowRefreshImg allows it.
		if (getItems().size() == 0 && isShowRefreshImg()) {
			showWaringViewRightImg();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View r, int position, long id) {
			if (getItems().get(position).relation.isMe == false) {
			Intent popup = new Intent();
			popup.setClass(FriendsActivity.this, MessageDetailListActivity.class);
			popup.putExtra("_receiver_id", getItems().get(position).id);
			// The message screen gets displayName as the sender, or nickname when displayName is
			// null or empty.
			if (getItems().get(position).displayName != null
					&& !getItems().get(position).displayName.equals("")) {
				popup.putExtra("sender", getItems().get(position).displayName);
			} else {
				popup.putExtra("sender", getItems().get(position).nickname);
			}
			startActivity(popup);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.friends_list;
	}

	@Override
	protected int getListViewId() {
		return R.id.friends_listview;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new FriendsListAdapter(this, getItems(), 15, 27);
	}

	@Override
	protected PageResult buildPage(ServerRequest task) {
		/*
		 * 依關鍵字查詢好友
		 */
		if (friendDao != null) {
			friendDao.close();
		}
		// A new cache manager is opened on each page build; onDestroy closes the last one.
		friendDao =  new PlayerCacheManager(this);
		List<PlayerDto> pageResult = new ArrayList<PlayerDto>();
		pageResult	= friendDao.getPlayers(keyword);
			return new PageResult(pageResult);
			
	}
	

	@Override
	public int getEmptyTextResId() {
		/*
		 * 有搜索關鍵字才會顯示[查無資訊]
		 */
		if (searching) {
			return R.string.search_friends_no_data;
		}
		return R.string.no_data_friends;
	}

	@Override
	protected String getListKey() {
		/*
		 * 用[編號]來當作清單的辩識鍵值
		 */
		return "id";
	}

	@Override
	protected PageResult buildRefreshPage(ServerRequest task) {
		return null;
	}

	@Override
	protected PageResult buildFirstPage(ServerRequest task) {
		return null;
	}

	@Override
	public void requestRefreshData() {
		// 有更新標記時強制更新，並清除標記
		if (AppPrefs.getInfo(this, "enableRefreshFriendsList") != null) {
			// A stored flag forces a refresh and clears both the shared dirty flag and the stored
			// flag.
			refreshManually(true);

			ServerErrorHandler.friendsListDirty = false;

			AppPrefs.putInfo(this, "enableRefreshFriendsList", (String) null);
		} else {
			// 好友清單被標記為需要更新時
			if (ServerErrorHandler.friendsListDirty) {
				refreshManually(true);
				// Only reached when the flag is true, so this sets it to false after the forced
				// refresh.
				ServerErrorHandler.friendsListDirty = !ServerErrorHandler.friendsListDirty ? true
						: false;

			} else {
				// 正常更新
				refreshManually(false);

			}

		}
	}

	@Override
	public void requestRefreshUI() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds the long-press menu for one friend, whose delete item carries that friend's id; the
	 * dialog is kept in deleteDialog so the delete handler can close it.
	 */
	protected void showDeleteDialog(final String key) {
		View removeView = LayoutInflater.from(this).inflate(
				R.layout.del_item_select, null);
		((TextView) removeView.findViewById(R.id.prompt_txt))
				.setText(R.string.delete_friend);
		removeView.findViewById(R.id.del_item).setOnClickListener(
				new DeleteFriendClickListener(this, key));
		deleteDialog = DialogHelper.showViewDialog(
				this,
				getResources().getString(R.string.operator),
				removeView, new OperatorDialogListener(this),
				false);
	}

	@Override
	protected String getViewType() {
		return PageTarget.friendList.name();
	}
	@Override
	protected String getViewName() {
		return getResources().getString(R.string.personal_my_friends_title);
	}
	
}
