/*
 * Shows a pageable list of exchange items with a search bar as the list header and a dialog that
 * switches between three shelf filters. Text changes in the search field lead to
 * onSearchTextChanged, which records the keyword, starts a spinner and reloads from the first
 * item. buildPage sends the keyword, filter mode, guild or activity id and channel name to the
 * exchange API, and onRequestEnd stops the spinner. onResume reads the ids from intent extras
 * before it queues a request, and the filter dialog changes filterMode and queues a fresh one.
 */
package cn.talvevia.talvevia.Main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.ExchangeItemActivity;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.ExchangeListAdapter;
import com.melvetra.HunterCommon.Widget.View.ImageListView;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Utility;
import General.util.KeyboardUtil;

import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.enums.DtoShelfStatus;

public class ExchangeItemWithTitle extends ExchangeItemActivity{
		ImageView coverImage;
		private String type;
		
		// 类型
		// 我的专一下面为ALL,HOT,ONSHELL
		static final int FILTER_ALL =0;;
		static final int FILTER_HOT = 1;
		static final int FILTER_ONSHELL = 2;
		
		private ImageListView listView2;
		private View searchBar;
		private String guildId = "";
		private String activityId = "";
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getData = true;
			Log.i(this.getClass().getSimpleName(), "onCreate");
			type = this.getIntent().getStringExtra("_type");
			// Only the dialog object is built here; Android runs its onCreate, which sets the
			// layout and radio buttons, when it is first shown.
			dialog = new FilterDialog(this, R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// isGeneralXList inflates and caches the bar, so this same view later becomes the
			// adapter header; searchText and cancelText must be found here before initSearchBar
			// and the listeners below use them.
			View v = isGeneralXList(); // 返回的是 searchbar view
			if(v!=null){
				searchText = (EditText) v.findViewById(R.id.search_txt);
				cancelText = (TextView) v.findViewById(R.id.tv_cancle);
			}
			rightButton = (Button) findViewById(R.id.head_layout_showRight);
			
			//如果传了back:true 则返回
			if(getIntent().getBooleanExtra("back", false))
				findViewById(R.id.head_layout_showLeft).setOnClickListener(new BackClickListener(this));
			else
				findViewById(R.id.head_layout_showLeft).setVisibility(View.INVISIBLE);
			
			listView2 = (ImageListView) findViewById(R.id.list);
			coverImage = (ImageView)findViewById(R.id.cover_img);
			
			// Must run after searchText is assigned, because it attaches the text watcher to it.
			initSearchBar();
			
			
			rightButton.setOnClickListener(new ShowDialogClickListener(this)); // 添加dialog
			
			
			cancelText.setOnClickListener(new ClearTextClickListener(this));
				searchText.setOnFocusChangeListener(new SearchFocusListener(this));
			searchText.setOnEditorActionListener(new EditorActionListener(this));
			searchText.setOnClickListener(new ToggleHintClickListener(this));	
			coverImage.setOnClickListener(new ResetClickListener(this));
			
			// MediaPlayer.create returns a prepared player, so onResume can call start() on it
			// directly; onDestroy releases it.
			refreshSound2 = MediaPlayer.create(this,R.raw.exchange_list_refresh_sound);
			
		}
		
		/**
		 * 隐藏搜索框的软键盘
		 */
		public void hideSearchInput(){
			KeyboardUtil.hideInput(this.mContext, searchText);
		}
		
		@Override
		public int getEmptyTextResId(){
			// 搜索过之后显示搜索无结果的提示
			return hasSearched ? R.string.search_bag_no_data : super.getEmptyTextResId();
		}
		
		
		
		@Override
		protected RequestAbsListActivity<ItemDto>.PageResult buildPage(ServerRequest request) {
			readGold();
			String keyword = "";
			// The keyword is sent only while a search is active and lastKeyword is not blank; for
			// example, lastKeyword "  " trims to length 0, so an empty string is sent.
			if(searching && lastKeyword != null && lastKeyword.trim().length()>0)
				keyword = lastKeyword;
			RequestAbsListActivity<ItemDto>.PageResult page = null;
			// HOT asks for Shelved items, ALL for All and ONSHELL for NotShelved; any other
			// filterMode leaves page null. guildId and activityId come from onResume, and at most
			// one of them is non-empty.
			switch(filterMode){
				case FILTER_HOT:  // 热门
					page = new PageResult(ServerErrorHandler.getExchangeApi().listExchangeItems(request.code, guildId , DtoShelfStatus.Shelved, keyword, activityId, AppBasic.channelName));
					break;
				case FILTER_ALL: // 全部
					page = new PageResult(ServerErrorHandler.getExchangeApi().listExchangeItems(request.code, guildId, DtoShelfStatus.All, keyword, activityId, AppBasic.channelName));
					break;
				case FILTER_ONSHELL:
					page = new PageResult(ServerErrorHandler.getExchangeApi().listExchangeItems(request.code, guildId, DtoShelfStatus.NotShelved, keyword, activityId, AppBasic.channelName));
					break;
			}
			return page;
		}
		
		@Override
		protected int getLayoutId() {
			return R.layout.exchange_item_main_with_title;
		}
		
		@Override
		protected boolean onRequestEnd(ServerRequest request , Exception e){
			super.onRequestEnd(request, e);
			
			// Removes the spinner that onSearchTextChanged placed on the right of the search field
			// when the search began.
			if(searching){
				searchText.setCompoundDrawables(null, null, null, null); //left,top,right,bottom设置为null
				((Animatable)spinner).stop();
			}
			// Only the first completed request moves the list to position 2; after that firstLoad
			// stays false.
			if(firstLoad){
					firstLoad = false;
					if(listView2!=null)
						listView2.setSelection(2);
					
			}
			return true;
		}
		
		private boolean playSoundOnResume = true;
		MediaPlayer refreshSound2 = null;
		
		@Override
		public void onPause() {
		    super.onPause();
		}
		
		@Override
		public void onDestroy() {
			if (refreshSound2 != null) {
				refreshSound2.release();
				refreshSound2 = null;
			}
			super.onDestroy();
		}
		
		@Override
		public void onResume() {
			// The flag is set to false inside this block and never set back, so the sound logic
			// runs only on the first onResume; the catch blocks keep a MediaPlayer state error
			// from stopping the resume.
			if(playSoundOnResume){
				try {
					if(AppPrefs.getPlaySoundDisabled(this).equals("true"))
						refreshSound2.start();
					else
						refreshSound2.stop();
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				playSoundOnResume = !playSoundOnResume;
			}
				
			
			// The "_sub_id" extra decides which field the "_id" extra fills: "_item_guild" sets
			// guildId, "_item_activity" sets activityId, and any other value or no extra clears
			// both, so buildPage sends empty strings.
			String sid = this.getIntent().getStringExtra("_sub_id");;
			if (sid == null) {
				guildId = "";
				activityId = "";
			} else if (sid.equals("_item_guild")) {
				guildId = this.getIntent().getStringExtra("_id");
				activityId = "";
			} else if (sid.equals("_item_activity")) {
				activityId = this.getIntent().getStringExtra("_id");
				guildId = "";
			} else {
				activityId = "";
				guildId = "";
			}
			// Queues a reload that uses the ids just set, on every resume and before the
			// superclass resume runs.
			putNewRequest(0, 3840);

			super.onResume();
		}
	
		private void setupListScroll(ImageListView listView) {

			final View bar = findViewById(R.id.bar);
			final View control = this.findViewById(R.id.friends_control);
			listView.setOnSlideListener(new SlideListener(this, bar, control));
		}


		@Override
		protected String getViewType() {
			
			return PageTarget.exchange.name();
		}


		@Override
		protected String getViewName() {
			
			return this.getResources().getString(R.string.exchange_item_manager);
		}
		
		
		EditText searchText = null;
		private TextView cancelText = null;
		
		protected String keyword = "";
		protected String lastKeyword = null;
		protected boolean searching = false;
		private Button rightButton = null;
		private Drawable spinner;
		int searchDelay = 1000;
		
		Handler handler = new Handler();
		Runnable searchRunnable = new CountdownTask(this);
		private RadioButton allRadio, onshellRadio, hotRadio;
		FilterDialog dialog = null;

		/**
		 * Starts at FILTER_ALL, which matches the radio button that FilterDialog checks when it is
		 * built.
		 */
		private int filterMode = FILTER_ALL;

		/**
		 * Set once a search has run; getEmptyTextResId then shows the no-search-result text.
		 */
		private boolean hasSearched = false;

		public void initSearchBar() {

			// Converts 20 dp to pixels by screen density, e.g. 40 px at density 2.0.
			int spinnerSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
							.getDisplayMetrics());// 转圆圈圈(即(正在搜索。。。))的大小
			
			spinner = getResources().getDrawable(R.drawable.search_spinner);
			// setCompoundDrawables draws with the drawable's current bounds, so without this the
			// spinner would be drawn at zero size.
			spinner.setBounds(0, 0, spinnerSize, spinnerSize);// 设置边界
			
			searchText.addTextChangedListener(new SearchTextWatcher(this));// 添加监听事件
		}
		
		/**
		 * Empty overrides, so base-class calls to show or hide the waiting dialog do nothing on
		 * this screen.
		 */
		@Override
		public void hideWaitingDialog() {
		
		}
		@Override
		public void showWaitingDialog() {
			
		}
		
		/**
		 * Inflates the search bar once and caches it, so onCreate, createAdapter, initFooter and
		 * the height measurement all work on the same view instance.
		 */
		private View isGeneralXList(){ 
			if (searchBar == null) 
				searchBar = LayoutInflater.from(this).inflate( R.layout.bag_main_search_bar, null);
			
			return searchBar;
		}
		
		@Override
		protected int getSearchViewInListViewHeight(){
			return isGeneralXList() == null? 0 : Utility.measureViewHeight(isGeneralXList());
		}
		
		
		@Override
		public void requestRefreshUI() {
		}
		
		@Override
		protected BaseAdapter createAdapter() {
			
			// The cast relies on the superclass building an ExchangeListAdapter; the cached search
			// bar becomes its header.
			ExchangeListAdapter adp = (ExchangeListAdapter)super.createAdapter();
			adp.setHeaderView(isGeneralXList());
			return adp;
		}
		public class FilterDialog extends Dialog implements
				android.view.View.OnClickListener { // 如果要使用它则要继承OnClickListener

			Context context;
			int theme;

			public FilterDialog(Context context) {
				super(context);
				this.context = context;
			}

			public FilterDialog(Context context, int theme) {
				super(context, theme);
				this.context = context;
				this.theme = theme;
			}

			@Override
			public void cancel() {

				super.cancel();
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {

				super.onCreate(savedInstanceState);
				this.setContentView(R.layout.dialog);
				// When the activity was opened with _type "MAIN_TYPE" the dialog gets a different
				// offset, 54 instead of 45.
				if(type!=null && type.equals("MAIN_TYPE")){
					
				Utility.setDialogPosition(this, ExchangeItemWithTitle.this, 140, 54);// 给对话框定位
				}else
					Utility.setDialogPosition(this, ExchangeItemWithTitle.this, 140, 45);
				this.setCanceledOnTouchOutside(true);
				// 当点击外面取消
				allRadio = (RadioButton) this
						.findViewById(R.id.all_exchange_treasure); // 初始化控件
				onshellRadio = (RadioButton) this
						.findViewById(R.id.onshell_exchange);
				hotRadio = (RadioButton) this.findViewById(R.id.hot_exchange);
				allRadio.setOnClickListener(this);// 达到分别点击三个相应选项的目的
				onshellRadio.setOnClickListener(this);
				hotRadio.setOnClickListener(this);
				allRadio.setChecked(true);
			};

			@Override
			public void onClick(View view) {
				// Every click closes the dialog; picking the mode already in use stops there,
				// while a new mode invalidates the current rows and queues a request that
				// buildPage answers with the new shelf status.
				dialog.cancel();
				if (view.getId() == R.id.all_exchange_treasure) {
					if (filterMode != FILTER_ALL) {
						filterMode = FILTER_ALL;
						
						getAdapter().notifyDataSetInvalidated();
						putNewRequest(0, 3844);
					}

				} else if (view.getId() == R.id.onshell_exchange) {
					if (filterMode != FILTER_ONSHELL) {
						filterMode = FILTER_ONSHELL;
						
						getAdapter().notifyDataSetInvalidated();
						putNewRequest(0, 3844);
					}
				} else if (view.getId() == R.id.hot_exchange) {
					if (filterMode != FILTER_HOT) {
						filterMode = FILTER_HOT;
						
						getAdapter().notifyDataSetInvalidated();
						putNewRequest(0, 3844);
					}
				}
			}
		}// dialog
		
		/**
		 * keyword is compared with lastKeyword untrimmed, so typing "ab" and then "ab " counts as
		 * a new search and restarts the spinner, while the blank test uses the trimmed text.
		 */
		protected void onSearchTextChanged() {
			if (this.keyword.trim().length() > 0) {
				if (lastKeyword == null
						|| keyword.compareTo(lastKeyword) != 0)
				{
					lastKeyword = keyword;
					searching = true;
					searchText.setCompoundDrawables(null, null, spinner, null);// 左、上、右、下
					((Animatable) spinner).start();
				}
				this.coverImage.setVisibility(View.GONE);
				initFooter();
							
			} else {// 当keyword为空时
				// Empty text with no earlier search only rebuilds the adapter and returns, so
				// nothing reloads and hasSearched and the cancel button stay as they were.
				if (lastKeyword == null) {
					initFooter();
					findViewById(R.id.request_content).setVisibility(View.VISIBLE);
					return;
				} else {
					// Clearing the field after a search resets lastKeyword and searching, so
					// buildPage sends no keyword on the reload below.
					lastKeyword = null;
					searchText.setCompoundDrawables(null, null, null, null);
					searching = false;

					initFooter();
					initHeader();

					findViewById(R.id.request_content).setVisibility(View.VISIBLE);
				}
			}
			hasSearched = true;
			loadOlderAt(0, 1); // 从第一项开始加载数据

			// Checks the field's current text, so the cancel button shows only while the field
			// holds non-blank text.
			if (searchText.getText().toString().trim().length() == 0)
				cancelText.setVisibility(View.GONE);
			else
				cancelText.setVisibility(View.VISIBLE);

		}
		
		/**
		 * Builds a new adapter over the current items with the cached search bar as header, then
		 * gives listView2 whatever getAdapter returns after setAdapter2.
		 */
		final void initFooter() {// 当搜索物品后显示查询后的记录
			ExchangeListAdapter ladp = new ExchangeListAdapter(ExchangeItemWithTitle.this, getItems());

			ladp.setHeaderView(isGeneralXList());
			setAdapter2(ladp);
			this.listView2.setAdapter(getAdapter());
			this.coverImage.setVisibility(View.GONE);
		}
		
		/**
		 * 在搜索框中进行搜索时，搜索时请求输入，键盘隐藏了
		 */
		final void initHeader() {
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (NullPointerException e) {
				// 没有焦点时 getCurrentFocus() 返回 null
			}

		}
		
		
		/**
		 * True until the first onRequestEnd, which uses it to set the first list position.
		 */
		private boolean firstLoad = true;
		
	}
