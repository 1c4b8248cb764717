/*
 * Runs the add-friend screen, a list that searches all players by a typed keyword and lets the
 * user open a player's profile. SearchTextWatcher turns each text change into the shared keyword,
 * searchActive and searchEmpty fields, starts the spinner and asks for a reload with
 * loadOlderAt(0, 1). buildPage queries players by that keyword, and onRequestEnd stops the spinner
 * afterwards. Add-friend requests (REQUEST_ADD_FRIEND) send the id held in the request's result
 * and show a confirmation once they end without error.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.FriendsListAdapter;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.List;

import th.ellazo.service2.dto.PlayerDto;

/**
 * 添加好友
 */

public class AddFriendsActicity extends RequestListActivity<PlayerDto> {

	/**
	 * Request id that onRequest and onRequestEnd switch on: it sends the request's result to
	 * addFriend as a String and, on success, shows the request-sent dialog.
	 */
	public static final int REQUEST_ADD_FRIEND = 2;

	public static final String EXTRA_ID = "_id";
	public static final String EXTRA_TYPE = "_type";

	public static final int TYPE_DEFAULT = 0;

	/**
	 * Read from EXTRA_TYPE in onCreate and TYPE_DEFAULT when absent, as with
	 * AddFriendsOpenListener, which sets no type, so canLoad then returns true.
	 */
	private int listType;             // 人物列表模式

		
	EditText searchInput;

	/**
	 * Last non-blank search text, untrimmed; null once the box is cleared, and buildPage then
	 * returns the current items instead of querying.
	 */
	protected String keyword = null;

	/**
	 * Set true by SearchTextWatcher when a new keyword arrives; while true, onRequestStart skips
	 * the parent's handling and onRequestEnd takes the spinner off the input.
	 */
	protected boolean searchActive = false;

	protected String currentText = "";
	
	// 清除搜索文字的按鈕
	TextView cancelView;

	Drawable searchSpinner;

	public static final String VALUE_YES = "1";
	
    /**
     * True after a non-blank keyword is typed, false once the box is empty; getEmptyTextResId uses
     * it to choose between the "no data" text and the search hint.
     */
    boolean searchEmpty = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login view is hidden and the warning view shows the "input user name" prompt until a
		// search runs.
		findViewById(R.id.login).setVisibility(View.GONE);
		((TextView) findViewById(R.id.warning_info)).setText(R.string.input_user_name);
		showWarningView();

		// 由 Intent 取得列表模式
		
		listType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);

		
		// 然後, 載入搜索查詢框
		searchInput = (EditText)findViewById(R.id.search_txt);
		cancelView = (TextView)findViewById(R.id.tv_cancle);
		cancelView.setOnClickListener(new AddFriendsClearListener(this));
		
		// 啟動搜索特效
		initSearchBox();
		

		/*
		 * 監聽虛擬輸入法的[搜索]按鍵，按下時隱藏輸入法
		 */
		searchInput.setOnEditorActionListener(new AddFriendsEditorListener(this));

		findViewById(R.id.left).setOnClickListener(new CloseClickListener(this));
	}

	
	
	/*
	 * 隱藏底下虛擬輸入法
	 */
	final void initFooter() {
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
	 * The spinner is sized to 20dp converted to pixels, e.g. 40 by 40 on a density-2.0 screen, and
	 * stays off the input until SearchTextWatcher attaches it.
	 */
	public void initSearchBox() {
		// Load search spinner
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, getResources().getDisplayMetrics());
		searchSpinner = getResources().getDrawable(R.drawable.search_spinner);
		searchSpinner.setBounds(0, 0, h, h);

		// 搜索框设置监听
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean onRequestStart(ServerRequest task) {
		/*
		 * 不在搜索查詢狀態時，才交給父類別處理
		 */
		if (searchActive == false) {
			super.onRequestStart(task);
		}
		// Returns true whether or not the parent handled the start.
		return true;
	}

	@Override
	protected boolean onRequest(ServerRequest task) {
		/*
		 * 指令傳送時
		 */
		switch (task.requestId) {

		/*
		 * 要求加為好友
		 */
		case REQUEST_ADD_FRIEND:
			// The request's result must be a String player id, or this cast throws.
			ServerErrorHandler.getFriendWs().addFriend((String)task.result);
			break;
		}
		return super.onRequest(task);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest task, Exception error) {
		// The parent runs first, and only then is the spinner removed and the add-friend outcome
		// handled.
		super.onRequestEnd(task, error);
		/*
		 * 若在search時，還原文字輸入框的狀態
		 */
		if (searchActive) {
			searchInput.setCompoundDrawables(null, null, null, null);
			Animatable ab = (Animatable) searchSpinner;
			ab.stop();
		}

		switch (task.requestId) {

		/*
		 * 要求加為好友
		 */
		case REQUEST_ADD_FRIEND:
			if (error == null) {
				
				
				// Shown only when the request ended without an error; a failed request gets no
				// dialog here.
				DialogHelper.showResourceConfirm(this, R.string.title_info, R.string.request_freind_sent, new RequestSentDialogListener(this));
			}
			break;

		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View r, int position, long id) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		/*
		 * 只有非本人時才會跳轉
		 */
		if (getItems().get(position).relation.isMe == false) {
			/*
			 * 可查看好友資料
			 */
			AppBasic aB = (AppBasic) getApplicationContext();
			Intent popup = aB.getJumpIntent(8);
			// The chosen player's id goes under EXTRA_ID, with "my_info" set to "friends_info",
			// for the activity that the jump intent opens.
			popup.putExtra(EXTRA_ID, getItems().get(position).id);
			popup.putExtra("my_info", "friends_info");

			this.startActivity(popup);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.add_friends_list;
	}

	@Override
	protected int getListViewId() {
		return R.id.friends_listview;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new FriendsListAdapter(this, getItems(), 15, 26);
	}

	@Override
	protected PageResult buildPage(ServerRequest task) {

		// Outside search mode, and below for a blank keyword, no query is sent and the list keeps
		// its current items.
		if (searchActive == false) {
			return new PageResult(getItems());
		}
		if (keyword == null || keyword.trim().length() <= 0) {
			return new PageResult(getItems());
		}
		// The player query uses the untrimmed keyword and the request's code, and only the records
		// list of the response becomes the page.
		List<PlayerDto> pageResult2 = ServerErrorHandler.getPlayerWs().findPlayers(keyword, task.code).records;
		return new PageResult(pageResult2);
	}

	@Override
	public int getEmptyTextResId() {
		/*
		 * 有搜索關鍵字才會顯示[查無資訊]
		 */
		if(searchEmpty){
			return R.string.search_friends_no_data;
		}
		return R.string.search_user_hint;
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
		// Returns null; the pages of this screen come from buildPage.
		return null;
	}

	@Override
	protected PageResult buildFirstPage(ServerRequest task) {
		return null;
	}
}
