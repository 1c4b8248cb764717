/*
 * Shows a paged message list with a search box, a header row that summarizes pending requests, and
 * a delete dialog. buildPage queries the local MessageListCache with the active keyword and the
 * request summary count. onRequestEnd reads the resulting PageResult to show or hide parts of the
 * header; when request.code is 0 it also starts a HandlerThread that fetches records and posts
 * them to messageHandler as MSG_RECORDS. Search state is held in searchText, lastSearch and
 * searching, which search(), buildPage and onRequestEnd all read. The receiver registered in
 * onCreate through initHeader is unregistered in onDestroy.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.MessageListAdapter;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.cache.MessageListCache;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.List;

import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.CityConfig;

public class MessageListActivity extends RequestListActivity<MessageDto> implements View.OnClickListener{

    /**
     * When a request with this id is handled, onRequest deletes the chat named by request.result,
     * and onRequestEnd sets the refresh flag and calls requestRefreshData.
     */
    protected static final int REQUEST_REFRESH2 = 1;
    /**
     * updateReceiver is registered for this action string only, so a broadcast sender must use
     * exactly this string.
     */
    private static final String UPDATE_ACTION = "updata";
    List<MessageDto> messages;
	private Drawable searchSpinner;
	private View headerView;
	private LayoutInflater inflater;
	private MessageListCache messageManager;
	PopupDialog2 dialog;
	private final int defaultType = 2;
	private boolean pendingRefresh = false;
	EditText searchEdit = null;
	protected String searchText = "";
	/**
	 * Holds the keyword of the most recently started search, or null when no search is active.
	 * search() compares against it to decide whether to restart the spinner.
	 */
	protected String lastSearch = null;
	protected boolean searching = false;
	private TextView cancelView = null;
	/**
	 * Stays true until the first buildPage finishes. It gates the placeholder row for request id
	 * 3841.
	 */
	protected boolean firstLoad = true;
	private static final int MSG_RECORDS = 3;
	public Handler messageHandler = null;
	
	int searchDelay = 1000;
	Handler uiHandler = new Handler();
	Runnable searchRunnable = new CountdownRunnable(this);
	
	/**
	 * True when the request summary count is non-null and not "0". buildPage and onRequestEnd both
	 * set it.
	 */
	private boolean hasRequestData = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		searchEdit = (EditText) findViewById(R.id.search_txt);
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		cancelView.setOnClickListener(this);
		setHeaderLoadFlag(true);
		initSearchBox();
		initHeader();

		getData = true;
		messageManager = new MessageListCache(this);
		searchEdit.setOnEditorActionListener(new SendOnEditorActionListener(this));

		// sendRecords posts through this handler, so it must exist before any request with code 0
		// ends.
		messageHandler = new MessageHandler(this);
		
	}

	/**
	 * Called when the list view is initialized.
	 */
	@Override
	protected void onListInit() {
		// The header is inflated here, once. search() removes it from the list and adds it back
		// later, so this same instance must be kept.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.request_message_list_item, null);
		getListViewTyped().addHeaderView(headerView);

		getListViewTyped().setOnItemLongClickListener(new ChatItemLongClickListener(this));
	}

	public void initSearchBox() {
		
		// Converts 20 dp to pixels. At a density of 2.0 this gives 40 px.
		int dp15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		searchSpinner = getResources().getDrawable(R.drawable.search_spinner);
		
		// Bounds must be set because setCompoundDrawables draws using the drawable's existing
		// bounds.
		searchSpinner.setBounds(0, 0, dp15, dp15);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Hides the soft keyboard. getCurrentFocus returns null when no view has focus, and the
	 * resulting NullPointerException is caught.
	 */
	final void isGeneralXList() {
		try{
			//隐藏软键盘
	        InputMethodManager imm = (InputMethodManager)
	        getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
	        InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(NullPointerException e){
			
		}
	}

	protected void search() {

		// With a non-blank query, the spinner starts only when the query changed, the header is
		// removed and cancel is shown. With a blank query and no earlier search, the method
		// returns without reloading. Otherwise the search state is cleared and the header is
		// re-added.
		if (searchText.trim().length() > 0) {
			
			Log.i("jdoe",searchText.trim());

			// The untrimmed texts are compared, so "abc " after "abc" counts as a new search and
			// restarts the spinner.
			if (lastSearch == null || searchText.compareTo(lastSearch) != 0) {
				// 立即加载对象变了就启动搜索动画
				lastSearch = searchText;
				searching = true;
				searchEdit.setCompoundDrawables(null, null, searchSpinner, null);

				((Animatable) searchSpinner).start();
			}
			getListViewTyped().removeHeaderView(headerView);
			cancelView.setVisibility(View.VISIBLE);

		} else {
			// 如果之前没有输入就结束后面的部分初始界面加载
			if (lastSearch == null) {
				cancelView.setVisibility(View.INVISIBLE);
				return;
			}

			lastSearch = null;
			searching = false;
			searchEdit.setCompoundDrawables(null, null, null, null);
			isGeneralXList();
			cancelView.setVisibility(View.INVISIBLE);
			getListViewTyped().addHeaderView(headerView);
		}
		
		loadOlderAt(0,1);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Header rows take the first positions. With one header, position 1 maps to item 0.
		if (position < getListViewTyped().getHeaderViewsCount()) {
			return;
		}
		MessageDto chatInfo = getItems().get(position - getListViewTyped().getHeaderViewsCount());
		
		Intent i = new Intent();
		i.setClass(this, MessageDetailListActivity.class);
		i.putExtra("_id", chatInfo.chatId);
		i.putExtra("sender", chatInfo.sender);
		i.putExtra("senderId", chatInfo.senderId);
		// For group messages the "sender" extra is overwritten with the topic, and the chat id is
		// also sent as "_message_chat_id".
		if (chatInfo.subType.equals("GroupMessage") || chatInfo.subType.equals("GroupSystemMessage")) {
			i.putExtra("_isGroupMessage", true);
			i.putExtra("_message_chat_id", chatInfo.chatId);
			i.putExtra("sender", chatInfo.topic);
		} else {
			i.putExtra("_isGroupMessage", false);
		}

		this.startActivity(i);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.data_list;
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new MessageListAdapter(this, getItems());
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy, and the cache is closed last, after
		// the superclass has torn down.
		unregisterReceiver(updateReceiver);
		super.onDestroy();

		mgr.release();
		messageManager.close();
	}



	@Override
	protected PageResult buildPage(ServerRequest request) {
		
		String keyword = "";
		// The keyword is used only while a search is active and lastSearch is non-blank; otherwise
		// an empty keyword is passed.
		if(searching && lastSearch != null && lastSearch.trim().length() > 0){
			keyword = lastSearch;
		}
		
		String reqCount = CityConfig.getMessage().getRequestMessageSummary().data;
		messages = messageManager.queryMessages(this, Integer.valueOf(request.code),keyword, AppPrefs.isFirstMsgList(this)).records;
		if(reqCount != null && !reqCount.equals("0")){
			hasRequestData = true;
		}else{
			hasRequestData = false;
		}
		// This holds exactly when the list is empty and the request count is nonzero. A row with a
		// null id is then added only for request ids 3844 and 3840, or for 3841 on the first load,
		// so that onRequestEnd can detect it.
		if((firstLoad && (messages.size()==0 && hasRequestData)) || (messages.size()==0 && hasRequestData)){
			// placeholder item with no id, so that only the request header is shown
			MessageDto item = new MessageDto();
			item.id = null;
			if(request.requestId == 3844){
				messages.add(item);
			}else if(request.requestId == 3841 && firstLoad){
				messages.add(item);
			}else if(request.requestId == 3840){
				messages.add(item);
			}
		}
		firstLoad = false;
		// reqCount becomes the page key that onRequestEnd checks to decide whether to show the
		// request row.
		return new PageResult(reqCount, messages);
	}
	

	/**
	 * Runs on the looper it is given. handleMessage fetches records for request.code and the
	 * keyword, posts them through sendRecords, and then quits the looper, so each thread serves
	 * one message.
	 */
	class RecordsHandler extends Handler{
		
		private ServerRequest request;
		private String keyword;
		
		public RecordsHandler(){
			
		}
		public RecordsHandler(ServerRequest  request,String keyword, Looper looper) {
			super(looper);
			this.keyword = keyword;
			this.request = request;
		}
		
		@Override
		public void handleMessage(Message msg) {
			messages = CityConfig.getMessage().listMessages(Integer.valueOf(request.code),keyword).records;
			sendRecords(messages);
			// Quitting the looper ends the HandlerThread started in onRequestEnd.
			getLooper().quit();
		}
	}
	
	private void sendRecords(List<MessageDto> msgList){
		
		Message msg = new Message();
		msg.what = MSG_RECORDS;
		msg.obj = msgList;
	    messageHandler.sendMessage(msg);
	}
	
	/**
	 * Replaces all items with the contents of obj, which must be a List of MessageDto, then
	 * refreshes the adapter if one exists.
	 */
	void updateList(Object obj){
		List<MessageDto> msgList = (List<MessageDto>)obj;  
		getItems().clear();
		  for(MessageDto msg:msgList){
              getItems().add(msg);  
          }
          BaseAdapter adapter = getAdapter();
          if(adapter != null){
              adapter.notifyDataSetChanged();
          }
    }

	@Override
	protected boolean onRequest(ServerRequest request) {

		switch (request.requestId) {
		case REQUEST_REFRESH2:
			// The chat id is request.result converted to a string; this runs before the superclass
			// handles the request.
			messageManager.deleteChats(new String[] { String.valueOf(request.result) });
			break;
		}

		return super.onRequest(request);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {

		if (e == null) {
			if (request.result != null && request.result instanceof RequestListActivity.PageResult) {

				PageResult result = (PageResult) request.result;

				// A single record with a null id is the placeholder added in buildPage; in that
				// case the message label is hidden.
				if(result.getRecords() != null && result.getRecords().size() ==1 && result.getRecords().get(0).id == null){
					headerView.findViewById(R.id.layout_message_label).setVisibility(View.GONE);
				}else{
					headerView.findViewById(R.id.layout_message_label).setVisibility(View.VISIBLE);
				}
				// A key other than null or "0" shows the request row, filled with the count from
				// buildRequestLabel; otherwise the row is hidden.
				if(result.getKey() != null && !result.getKey().equals("0")){
					hasRequestData = true;
					(headerView.findViewById(R.id.layout_request_label)).setVisibility(View.VISIBLE);
					(((ImageView) headerView.findViewById(R.id.icon))).setImageResource(R.drawable.request_msg_icon);
					(((ImageView) headerView.findViewById(R.id.sex_icon))).setVisibility(View.GONE);
					(((ImageView) headerView.findViewById(R.id.isRead))).setVisibility(View.GONE);
					((TextView) headerView.findViewById(R.id.nick_name)).setText(R.string.friend_request_item_title);
					((TextView) headerView.findViewById(R.id.intro)).setText(buildRequestLabel(result.getKey()));
					(headerView.findViewById(R.id.list_item_bg)).setOnClickListener(new OpenRequestMsgClickListener(this));
				}else{
					(headerView.findViewById(R.id.layout_request_label)).setVisibility(View.GONE);
					hasRequestData = false;
				}
			}
		}

		switch (request.requestId) {
		case REQUEST_REFRESH2:
			AppPrefs.putInfo(this, "enableRefreshMessageList", "true");
			requestRefreshData();
			break;
		case 2:
			getAdapter().notifyDataSetChanged();
			break;
		}

		// This stops only the spinner; searching stays true until search() sees an empty query.
		if (searching) {
			searchEdit.setCompoundDrawables(null, null, null, null);
			((Animatable) searchSpinner).stop();
		}

		if (getItems().size() == 0 && isShowRefreshImg()) {
			showWaringViewRightImg();
		}

		if (request.code == 0) {
			HandlerThread recordsThread = new HandlerThread("handler_thread");
			recordsThread.start();
			// getLooper blocks until the thread's looper is ready, so the handler is always bound
			// to a running looper.
			new RecordsHandler(request, lastSearch, recordsThread.getLooper()).obtainMessage().sendToTarget();
		}
		
		return super.onRequestEnd(request, e);
	}

	@Override
	public int getEmptyTextResId() {

		return searching ? R.string.search_message_no_data : R.string.no_data_msg;

	}

	@Override
	protected PageResult buildFirstPage(ServerRequest request) {
		return null;
	}

	@Override
	protected PageResult buildRefreshPage(ServerRequest request) {
		return null;
	}

	@Override
	protected String getListKey() {
		return "id";
	}

	private SpannableStringBuilder buildRequestLabel(String label) {

		// The result is part one, a space, the count, a space, then part two. Only the count
		// carries the styled span; for label "3", start and end bracket that single character.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		Resources res = getResources();

		ssb.append(res.getString(R.string.friend_request_item_one));
		ssb.append(' ');

		int start = ssb.length();
		ssb.append(label);
		int end = ssb.length();
		ssb.setSpan(new TextAppearanceSpan(this, R.style.task_info_sum_num), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.append(' ');
		ssb.append(res.getString(R.string.friend_request_item_two));

		return ssb;
	}

	private BroadcastReceiver updateReceiver = new UpdateBroadcastReceiver(this);

	public void initHeader() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_ACTION);
		registerReceiver(updateReceiver, filter);
	}

	@Override
	public void requestRefreshData() {
		// A non-null value of the "enableRefreshMessageList" preference forces a refresh, then
		// clears both the preference and the static changed flag. Otherwise a forced refresh
		// happens only when messageListChanged is set, and the flag is then reset to false.
		boolean isEnable = false;
		String enable = AppPrefs.getInfo(this, "enableRefreshMessageList");
		if(enable != null){
			refreshManually(true);
			ServerErrorHandler.messageListChanged = false;
			AppPrefs.putInfo((Context) this, "enableRefreshMessageList", (String) null);
		}else{
			if (ServerErrorHandler.messageListChanged) {
				isEnable = true;
				refreshManually(isEnable);
				ServerErrorHandler.messageListChanged = isEnable == true?false:true;
			}else{
				refreshManually(isEnable);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Cancelling clears the text, hides the keyboard and the cancel button, then issues
		// request 3844, which is one of the ids for which buildPage may add the placeholder row.
		if (v.getId() == R.id.tv_cancle) {
			isGeneralXList();
			searchEdit.setText("");
			cancelView.setVisibility(View.INVISIBLE);
			putNewRequest(0,3844);
		}
		
	}
	
	@Override
	public void onResume() {

		super.onResume();
	}
	
	/**
	 * The delete view's listener receives chatId. The dialog is stored in the dialog field.
	 */
	protected void showDeleteDialog(final String chatId) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View deleteView = inflater.inflate(R.layout.del_item_select, null);

		((TextView) deleteView.findViewById(R.id.prompt_txt)).setText(R.string.delete_msg);

		View delMsgBtn = deleteView.findViewById(R.id.del_item);

		delMsgBtn.setOnClickListener(new DeleteMessagesClickListener(this, chatId));

		dialog = DialogHelper.showViewDialog(this, getResources().getString(R.string.operator), deleteView,
				new DialogCancelListener(this), false);
	}

	@Override
	protected String getViewType() {
		return PageTarget.msgList.name();
	}

	@Override
	protected String getViewName() {
		return getResources().getString(R.string.personal_my_message_title);
	}

}
