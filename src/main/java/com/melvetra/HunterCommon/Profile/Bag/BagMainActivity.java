/*
 * Shows the player's bag as a searchable list that can be narrowed to all items, task tools,
 * coupons or treasures. A search bar view, inflated once, serves as the adapter's header, which is
 * why row positions are shifted by two and the first load scrolls to row 2. isXList compares the
 * typed keyword with the last applied one, updates the spinner and visibility state, and rebuilds
 * the adapter. buildPage then asks the player bag service for the category matching subType with
 * the applied keyword. The category comes from the "_sub_id" extra at start and later from
 * BagTypeDialog, and request id 4 deletes an item and then refreshes.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import General.util.InputUtil;

import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;
import com.melvetra.HunterCommon.Widget.DataList;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter;
import com.melvetra.HunterCommon.Widget.Adapter.SearchExchangeAdapter;
import com.melvetra.HunterCommon.Widget.View.ImageListView;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.ItemDto;

/**
 * 我的背包列表
 */
public class BagMainActivity extends TreasureListActivity implements View.OnClickListener{

	/**
	 * Bound in onCreate to the search_txt field inside the search bar header; isGeneralXList and
	 * the listeners set in onCreate dereference it, so it must be assigned before them.
	 */
	EditText searchEdit = null;
	static final int TYPE_ALL = 0;
	static final int TYPE_TOOL = 1;
	static final int TYPE_COUPON = 2;
	static final int TYPE_TREASURE = 3;
	static final int TYPE_OTHER = 4;
	ImageView coverImage;
	PopupDialog2 operationDialog;
	
	private RadioButton allRadio;
	private RadioButton toolRadio;
	private RadioButton treasureRadio;
	private RadioButton couponRadio;

	private BroadcastReceiver typeReceiver;
	
	private ImageListView	listView4;
	private Button rightButton=null;
	/** 显示类型 */
	private int	mode;
	private String bagType;
	/** 搜索输入框中的单词 */
	protected String keyword = "";
	/** 已经搜索过的关键字*/
	protected String appliedKeyword = null;
	/** 是否搜索中 */
	protected boolean searchActive = false;
	private BagTypeDialog typeDialog = null;
	private View searchBarView;
	private SearchExchangeAdapter adapter3 = null;
	/**
	 * True until the first request finishes; onRequestEnd clears it right after scrolling the list
	 * once.
	 */
	private boolean firstLoad = true;

	/**
	 * Holds one of the TYPE_ constants and selects both the category sent by buildPage and the
	 * value returned by getItemType; subTypeName is kept in step with it as the matching category
	 * string ("" for all).
	 */
	int	subType = 0;
	String subTypeName = "";

	Handler handler = new Handler();
	Runnable runnable = new BarHideTask(this);
	int delayMillis = 1000;
	View barView = null;
	View friendsControlView = null;
	
	private ImageView arrowImage;
	private TextView cancelText;
	private Drawable spinnerDrawable;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(getClass().getSimpleName(), "onCreate");

		// Read here and used only by BagTypeDialog.onCreate to choose its position offset.
		bagType = getIntent().getStringExtra("_type");
		
		// 创建对话框
		typeDialog = new BagTypeDialog(this, R.style.dialog);
		// The no-title feature must be requested before the dialog sets its content view, which
		// BagTypeDialog.onCreate does on the first show, so it is requested right after
		// construction.
		typeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getData = true;
	
		// getSearchBarView inflates the header lazily; searchEdit and cancelText are looked up
		// inside that inflated view, not in the activity layout.
		View searchView = getSearchBarView();
		if (searchView != null){
			searchEdit	= (EditText)searchView.findViewById(R.id.search_txt);
			cancelText = (TextView)searchView.findViewById(R.id.tv_cancle);
		}
		rightButton = (Button) findViewById(R.id.head_layout_showRight);
		// The back button is wired only when the "newActivity" extra is true or absent; otherwise
		// it is made INVISIBLE, which keeps its space in the header.
		boolean newActivity = getIntent().getBooleanExtra("newActivity", true);
		if(newActivity){
			findViewById(R.id.head_layout_showLeft).setOnClickListener(new BackClickListener(this));
		}else{
			findViewById(R.id.head_layout_showLeft).setVisibility(View.INVISIBLE);
		}
		friendsControlView = findViewById(R.id.friends_control);
		barView = findViewById(R.id.bar);
		
		listView4 = (ImageListView) findViewById(R.id.list);
		
		/**设置搜索栏动画*/
		isGeneralXList();
		coverImage = (ImageView) findViewById(R.id.cover_img);
		rightButton.setOnClickListener(this);
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		searchEdit.setOnClickListener(new SearchHintClickListener(this));
		cancelText.setOnClickListener(new SearchClearListener(this));
		coverImage.setOnClickListener(this);
		// The "_sub_id" extra maps 3 to treasure, 4 to task tool, 5 to coupon and 6 to all; for
		// example 5 sets subType to TYPE_COUPON and subTypeName to "Coupon", while a missing extra
		// (-1) or any other value leaves the defaults TYPE_ALL and "".
		int temp = getIntent().getIntExtra("_sub_id", -1);
		if (temp >= 0)
		{
			switch (temp)
			{
			case 3:
				subType = TYPE_TREASURE;
				subTypeName = "Treasure";
				break;
			case 4:
				subType = TYPE_TOOL;
				subTypeName = "TaskTool";
				break;
			case 5:
				subType = TYPE_COUPON;
				subTypeName = "Coupon";
				break;
				/**全部对应此类型*/
			case 6:
				subType = TYPE_ALL;
				subTypeName = "";
				break;
			default:
				break;
			}		

		}
		getListViewTyped().setOnItemLongClickListener(new ItemLongClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		// Registered here for the "selectBagType" broadcast; onDestroy unregisters it, so these
		// two calls must stay paired.
		typeReceiver = new CategoryFilterReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("selectBagType");
		registerReceiver(typeReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver from onCreate before the base teardown, so the registration
		// does not outlive the activity.
		unregisterReceiver(typeReceiver);
		super.onDestroy();
	}

	/**
	 * Builds an operation dialog from del_item_select whose delete button carries the item id pId
	 * into DeleteCouponClickListener; the shown dialog is kept in operationDialog.
	 */
	protected void showDeleteDialog(String pId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.del_item_select, null);
		TextView textView = (TextView ) view.findViewById(R.id.prompt_txt);
		textView.setText(R.string.my_bag_edit);
		View buttonView = view.findViewById(R.id.del_item);
		buttonView.setOnClickListener(new DeleteCouponClickListener(this,pId));
		operationDialog = DialogHelper.showViewDialog(this,getResources().getString(R.string.operator), view,new CancelDialogListener(this),false);
	}

	@Override
	public void onItemClick(AdapterView<?> listTyped, View v, int position, long id) {
		// 列表第一行是搜索栏
		if (getSearchBarView() != null){
			// Row 0 is the list's own header and row 1 the search bar, so list positions are shifted
			// by two. Tapping the third row (position 2) opens item index 0.
			if (position <= 1) return;
			position -= 2;
		};
		// Every loaded item id is sent, serialized by Gson as a JSON array, with the tapped index,
		// so the card screen can page through the whole list; for ids "a","b","c" and a tap on the
		// fourth row (position 3), requestList is ["a","b","c"] and currentIndex is 1.
		Intent intent = new Intent(this, CardGroupActivity.class);
		DataList<ItemDto> itemList = getItems();
		List<String>	idList = new ArrayList<String>();
		for (int i = 0; i < itemList.size(); i++){
			idList.add(itemList.get(i).id);
		}
		String requestList = new com.google.gson.Gson().toJson(idList);
		intent.putExtra("requestList", requestList);
		intent.putExtra("currentIndex", position);
		intent.putExtra("_type", getItemType());
		
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		

	}
	@Override
	public void onPause() {
		super.onPause();
	}

	public void initHeader() {
		InputUtil.setupSearch(mContext , searchEdit);
	}

	public void isGeneralXList() {
		// Converts 20 dp to pixels for the current screen density and bounds the spinner drawable
		// to that square, since setCompoundDrawables in isXList draws it with these bounds; the
		// text watcher is attached afterwards.
		int humanSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		spinnerDrawable = getResources().getDrawable(R.drawable.search_spinner);
		spinnerDrawable.setBounds(0, 0, humanSize, humanSize);		

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	//刷新需要传DataList<ItemDto> 参数
	private void refreshAdapter(){
		// A new ItemListAdapter is built over the current items and item type each time, with the
		// search bar re-attached as header, and stored through setAdapter2 before listView4 takes
		// it back via getAdapter.
		ItemListAdapter adapter = new ItemListAdapter(this, getItems(), getItemType());
		adapter.setHeaderView(getSearchBarView());
		setAdapter2(adapter);
		listView4.setAdapter(getAdapter());
		coverImage.setVisibility(View.GONE);
	}

	/**
	 * A non-blank keyword that differs from appliedKeyword becomes the applied one, turns
	 * searchActive on and shows the animated spinner in the search field; a repeated keyword just
	 * rebuilds the adapter. A blank keyword with nothing applied restores the content and returns
	 * early, skipping loadOlderAt and the cancel-text update; a blank keyword after a search
	 * clears appliedKeyword, removes the spinner and turns searchActive off.
	 */
	protected void isXList() {
		if (keyword.trim().length() > 0){
			if (appliedKeyword == null || keyword.compareTo(appliedKeyword) != 0){
				appliedKeyword = keyword;
				searchActive = true;
				
				searchEdit.setCompoundDrawables(null, null, spinnerDrawable, null);
				((Animatable)spinnerDrawable).start();
			}
			coverImage.setVisibility(View.GONE);
			refreshAdapter();
		}else{
			if (appliedKeyword == null){
				refreshAdapter();
				this.findViewById(R.id.request_content).setVisibility(View.VISIBLE);
				hideKeyboard();
				return;
			}else{
				appliedKeyword = null;
				searchEdit.setCompoundDrawables(null, null, null, null);
				hideKeyboard();
				this.findViewById(R.id.request_content).setVisibility(View.VISIBLE);
				refreshAdapter();
				searchActive = false;
			}
		}
		loadOlderAt(0, 1);
		// Uses the untrimmed length, so a keyword of two spaces after an earlier search clears the
		// search yet still shows the cancel text.
		if(keyword.toString().length() > 0){
			cancelText.setVisibility(View.VISIBLE);
		}else{
			cancelText.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onCallRefresh(Intent intent) {
		putNewRequest(0,3844);
		Log.i(getClass().getSimpleName(), "onCallRefresh");
	}
	/**
	 * When nothing has focus getCurrentFocus returns null, and the resulting NullPointerException
	 * is caught and ignored, so the call does nothing.
	 */
	final void hideKeyboard(){
		Log.i(getClass().getSimpleName(),"call");
		try{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}catch(NullPointerException e){
			;
		}
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildPage(ServerRequest request) {
		// Server settings are updated before the bag request whenever requestUpdate reports it is
		// needed.
		if (HunterServerSetting.requestUpdate())
		{
			HunterServerSetting.updatSetting();
		}
		// The keyword is sent only while a search is active and the applied keyword is non-blank;
		// otherwise the search string is empty, so text typed but not yet applied by isXList never
		// reaches the request.
		String searchStr = (searchActive && appliedKeyword != null && appliedKeyword.trim().length() > 0)? appliedKeyword: ""; 
		// Each handled subType sends its category string ("" for all) with request.code as the
		// page code and an empty fourth argument.
		switch (subType){
		case TYPE_ALL:
			return new PageResult(ServerErrorHandler.getPlayerBagWs().getBag("", request.code, searchStr, "").records);
		case TYPE_TOOL:
			return new PageResult(ServerErrorHandler.getPlayerBagWs().getBag("TaskTool", request.code, searchStr, "").records);
		case TYPE_COUPON:
			return new PageResult(ServerErrorHandler.getPlayerBagWs().getBag("Coupon", request.code, searchStr, "").records);
		case TYPE_TREASURE:
			return new PageResult(ServerErrorHandler.getPlayerBagWs().getBag("Treasure", request.code, searchStr, "").records);
		}
		return null;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.bag_main_with_title;
	}
	private void setListListener(ImageListView listView) {
		listView.setScrollListener(new BagScrollListener(this));
	}
	@Override
	public void putNewRequest(int start, int end) {
		super.putNewRequest(start, end, 2, null);
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildRefreshPage(
			ServerRequest request) {
		return null;
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildFirstPage(
			ServerRequest request) {
		return null;
	}
	@Override
	protected int getItemType() {
		// Returns the same codes that MyTasktoolActivity (6), MyCouponActivity (4) and
		// MyTreasureActivity (5) return, and 23, as MyAllGoodsActivity does, for TYPE_ALL and any
		// other value.
		switch (subType){
			case 1:
				return 6;
			case 2:
				return 4;
			case 3:
				return 5;
		}
		return 23;
	}
	@Override
	protected String getItemCategory() {
		// Gives the category string for the three specific types and null for TYPE_ALL or any
		// other value.
		switch (subType)
		{
		case TYPE_TOOL:
			return "TaskTool";
		case TYPE_COUPON:
			return "Coupon";
		case TYPE_TREASURE:
			return "Treasure";
		}
		
		return null;
	}
	@Override
	protected boolean onRequest(ServerRequest request) {
		// For request id 4, request.result is turned into a string and deleted from the bag as a
		// one-element id array before the base handling runs.
		switch (request.requestId)
		{
		case 4:
			ServerErrorHandler.getPlayerBagWs().deleteItems(new String[]{String.valueOf(request.result)});
			break;
		}
		return super.onRequest(request);
	}
	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		// Base handling runs first; a finished delete (id 4) then triggers a data refresh, the
		// spinner started by isXList is removed and stopped, and on the first completion the list
		// jumps to row 2, the first item row after the header and search bar rows.
		super.onRequestEnd(request, error);
		switch (request.requestId)
		{
		case 4:
			requestRefreshData();
			break;
		}
		if (searchActive){
			searchEdit.setCompoundDrawables(null, null, null, null);
			((Animatable)spinnerDrawable).stop();
		}
		if (firstLoad) {
			firstLoad = false;
			if (listView4 != null) {
				listView4.setSelection(2); 
			}
		}
		return true;
	}
	/**
	 * Category chooser opened by the right header button; its radio buttons are stored in the
	 * outer activity's fields, and it reads and writes the outer subType and subTypeName directly.
	 */
	public class BagTypeDialog extends Dialog implements View.OnClickListener{
		Context context;
		int themeResId;
		
		public BagTypeDialog(Context context) {
			super(context);
			this.context = context;
		}

		public BagTypeDialog(Context context, int themeResId) {
			super(context, themeResId);
			this.context = context;
			this.themeResId = themeResId;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.my_bag_dialog);
	        // The dialog's position offset is 54 when the activity was started with bagType
	        // "MAIN_TYPE" and 45 otherwise; the 140 argument is the same in both cases.
	        if(bagType != null && bagType.equals("MAIN_TYPE")){
	        	Utility.setDialogPosition(this, BagMainActivity.this, 140, 54);
	        }else{
	        	Utility.setDialogPosition(BagTypeDialog.this, BagMainActivity.this, 140, 45);
	        }
	        
	        setCanceledOnTouchOutside(true);
	        
			allRadio = (RadioButton) findViewById(R.id.all_treasure);
			couponRadio = (RadioButton) findViewById(R.id.radio_coupon);
			toolRadio = (RadioButton) findViewById(R.id.radio_tool);
			treasureRadio = (RadioButton) findViewById(R.id.radio_treasure);
			allRadio.setOnClickListener(this);
			couponRadio.setOnClickListener(this);
			toolRadio.setOnClickListener(this);
			treasureRadio.setOnClickListener(this);
			
			// The checked radio mirrors subTypeName, so "" or any unrecognised name checks the all
			// button.
			if(subTypeName.equals("Coupon")){
				couponRadio.setChecked(true);
			}else if(subTypeName.equals("TaskTool")){
				toolRadio.setChecked(true);
			}else if(subTypeName.equals("Treasure")){
				treasureRadio.setChecked(true);
			}else{
				allRadio.setChecked(true);
			}
		}
		
		@Override
		public void cancel() {
			super.cancel();
		}

		@Override
		public void onClick(View v) {
        	// The dialog closes on every tap, but a reload happens only when the chosen category
        	// differs from subType, so reselecting the current one does nothing else; a change
        	// invalidates the adapter's data before putNewRequest(0, 3844) starts a new load.
        	typeDialog.cancel();

        	// 选择全部
        	if(v.getId() == R.id.all_treasure){
	        	if(subType != TYPE_ALL){
	        		subType = TYPE_ALL;
	        		subTypeName = "";
	        		getAdapter().notifyDataSetInvalidated();
	        		putNewRequest(0,3844);
	        	}
        	}// 选择优惠券
        	else if(v.getId() == R.id.radio_coupon){
	        	if(subType != TYPE_COUPON){
	        		subType = TYPE_COUPON;
	        		subTypeName = "Coupon";
	        		getAdapter().notifyDataSetInvalidated();
	        		putNewRequest(0,3844);
	        	}
        	}// 选择道具
        	else if(v.getId() == R.id.radio_tool){
	        	if(subType != TYPE_TOOL){
	        		subType = TYPE_TOOL;
	        		subTypeName = "TaskTool";
	        		getAdapter().notifyDataSetInvalidated();
	        		putNewRequest(0,3844);
	        	}
        	}// 选择宝物
        	else if(v.getId() == R.id.radio_treasure){
	        	if(subType != TYPE_TREASURE){
	        		subType = TYPE_TREASURE;
	        		subTypeName = "Treasure";
	        		getAdapter().notifyDataSetInvalidated();
	        		putNewRequest(0,3844);
	        	}
        	}
		}	
	}
	@Override
	public void onClick(View v) {
		/*清除输入*/
		if(v.getId() == R.id.cover_img){
			// Tapping the cover image clears the search: the content is shown again, the keyboard
			// hidden, the text emptied and the adapter rebuilt.
			findViewById(R.id.request_content).setVisibility(View.VISIBLE);
			hideKeyboard();
			searchEdit.setText("");
			refreshAdapter();
		}else if(v.getId() == R.id.head_layout_showRight){
			if (!typeDialog.isShowing()){
				typeDialog.show();
			}
		}
	} 
	@Override
	public int getEmptyTextResId() {
		// While a search is active an empty list shows the search-specific message instead of the
		// base one.
		return !searchActive ? super.getEmptyTextResId() : R.string.search_bag_no_data;
	}
	@Override
	protected String getViewType() {
		return PageTarget.bag.name();
	}
	@Override
	protected String getViewName() {
		return getResources().getString(R.string.bag);
	}
	@Override
	protected BaseAdapter createAdapter() {
		// Relies on the base adapter being an ItemListAdapter, as the cast fails otherwise;
		// attaching the search bar header makes it match the adapters refreshAdapter builds.
		ItemListAdapter itemlistAdapter = (ItemListAdapter) super.createAdapter();
		itemlistAdapter.setHeaderView(getSearchBarView());
		return itemlistAdapter;
	}

	private View getSearchBarView() {
		// Inflated once and cached, so onCreate, both adapter builders, onItemClick and the height
		// measurement all work with the same view instance.
		if (searchBarView == null)
		{
			LayoutInflater inFlater = LayoutInflater.from(this);
			searchBarView = inFlater.inflate(R.layout.bag_main_search_bar, null);
		}
		return searchBarView;
	}
	@Override
	protected int getSearchViewInListViewHeight() {
		// Reports the measured height of the search bar header, which the base list uses as the
		// space the bar takes.
		return getSearchBarView() == null ? 0 : Utility.measureViewHeight(getSearchBarView());
	}

}
