/*
 * Hosts the main screen, which combines a content panel, a left panel and a right panel, and
 * drives server work by request id. putNewRequest queues an id, onRequest makes the server call
 * and keeps the result on the request or in fields, and onRequestEnd applies it to the panels.
 * requestRefreshData and onResume decide what to reload from the user id, dirty flags and
 * timestamps, and refreshIfStale schedules timer tasks for a full player resync. onDestroy
 * releases the two receivers and two timers created here.
 */
package cn.talvevia.talvevia.Main;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.slidingmenu.SlidingMenu;
import cn.talvevia.talvevia.slidingmenu.app.SlidingActivity;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.KeyUtil;
import com.melvetra.HunterCommon.util.Utility;
import com.talvevia.talvevia.frame.activity.TopInfoActivity;

import java.util.Timer;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.AuthDto;
import th.ellazo.service2.dto.GameDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.PromptingMessageDto;

public class MainActivity extends SlidingActivity {
	public static boolean dataLoaded = false ;
	private static final int REQUEST_USER_INFO = 2;
	private static final int REQUEST_BAG = 1;
	private static final int REQUEST_DAY_AWARD = 3;
	private static final int REQUEST_PROMPT = 4;
	private static final int REQUEST_CHECK = 5;
	private static final int REQUEST_PLAYER = 6;
	private static final int REQUEST_SETTING = 7;
	private String lastUserId = null;
	/**
	 * One hour in milliseconds (60 × 60 × 1000), the unit for the 12-hour award check and the
	 * 8-hour resync check.
	 */
	private static final long ONE_HOUR_MS = 3600000l;
	public static final int REQUEST_MAIN_INFO = 16;

	RightFrameController rightPanel;
	MainFrameController contentPanel;
	LeftFrame leftPanel;
	PromptingMessageDto promptingMessage = null;
	private ImageView leftButton;
	private ImageView headRightButton;

	private boolean exchangeChanged;

	// 上次同步玩家数据的时间
	long lastSyncTime = 0l;
	/**
	 * At 0, the next requestRefreshData queues the award query, because the elapsed time then
	 * exceeds 12 hours.
	 */
	long lastDayAwardTime = 0l;
	BroadcastReceiver profileReceiver;
    private BroadcastReceiver finishReceiver;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉顶头部标题栏

		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup rightView = (ViewGroup) inflater.inflate(
				R.layout.main_frame_content, null);// main_content

		setContentView(rightView);
		
		rightPanel = new RightFrameController(savedInstanceState, this);
		contentPanel = new MainFrameController(this, savedInstanceState);
		leftPanel = new LeftFrame(this, contentPanel);
		leftButton = (ImageView) findViewById(R.id.head_layout_showLeft);
		
		RelativeLayout vc = (RelativeLayout)rightView.findViewById(R.id.content);
		vc.addView(contentPanel.createView(inflater , null, savedInstanceState));
		// dataLoaded is static, so its value outlives this instance; while it is false the content
		// controls start hidden and REQUEST_BAG skips the category update.
		if(!dataLoaded) contentPanel.hideControls();
		setBehindContentView(leftPanel.createView(inflater,null, savedInstanceState));// 添加左侧fragment
		e().c(rightPanel.createView(inflater, null, savedInstanceState)); // 添加右侧fragment
		leftButton.setOnClickListener(new PromptItemClickListener(this));
		
		this.finishReceiver = new LoginRedirectReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("_finish_main");
		this.registerReceiver(finishReceiver, filter);
		this.setupSlidingMenu(); 
		Utility.startPushService(this);
		
		registerProfileReceiver();

		// Fetches the token that onRequest turns into AppBasic.channelName, which the exchange
		// list sends with each page request.
		putNewRequest(0, REQUEST_SETTING, -1);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of the back key is handled here, and it is always consumed; its up
		// event and every other key go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 退出
			// 判断菜单是否显示
			if (!e().j() && !this.e().k())
				DialogHelper.showExitDialog(this);
			else // 返回
				e().h();
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}
	
	private void setupSlidingMenu(){ 
		SlidingMenu m = e();
	    m.d(0);
	    m.n(R.drawable.main_left_shadow);
	    m.e(Utility.dpToPx(this, 96));
	    m.s(Utility.dpToPx(this, 96));
	    m.o(R.drawable.main_right_shadow);
	    m.q(20);
	    m.l(1);	
	    m.a(new MenuOpenedListener(this));
	    
	    m.a(new SlidingMenuOpenListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			f();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void requestRefreshData() {
		super.requestRefreshData();
		if (this.bagDirty) {
			putNewRequest(0, REQUEST_BAG);
		}

		// needPromptCheck starts true and nothing here clears it, so each refresh queues
		// REQUEST_CHECK.
		if (this.needPromptCheck) {
			putNewRequest(0, REQUEST_CHECK);
		}
		//如果lastUserId = null,则当前状态是第一次加载时
		if (lastUserId == null) {
			lastUserId = AppPrefs.getUserId(this);
			contentPanel.notifyTopInfo();
			putNewRequest(0, REQUEST_USER_INFO);
		} else if (!lastUserId.equals(AppPrefs.getUserId(this))) { // 登陆账号和程序启动到main界面之间的账号不一样
			lastUserId = AppPrefs.getUserId(this);
			contentPanel.notifyTopInfo();
			lastDayAwardTime = 0l;
			
			putNewRequest(0, REQUEST_USER_INFO);
		}
		
		// 12 × 3,600,000 = 43,200,000 ms; onRequest sets lastDayAwardTime only after isDayAwarded
		// returns, so until then each refresh queues the query again.
		if(System.currentTimeMillis() - lastDayAwardTime > 12l*ONE_HOUR_MS )//12 hours 
			putNewRequest(0, REQUEST_PROMPT, -1);
		
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		super.onRequest(request);
		//如果需要更新
		if(HunterServerSetting.requestUpdate()){
			HunterServerSetting.updatSetting();
		}
		
		((AppBasic)getApplication()).setSessionSecret(HunterServerSetting.getInstance().getSystem().getActivityList().getUri());
		
		if(this.needUserCheck)
			this.refreshIfStale();
		
		switch (request.requestId) {
		case REQUEST_BAG:
			// bagDirty is cleared even when dataLoaded is false and no update happens, so the bag
			// reloads again only after another markBagDirty.
			if(dataLoaded)
				contentPanel.updateCategories(ServerErrorHandler.getCategoryApi().getMyCategories(),false);
			this.bagDirty = false;
			break;
		case REQUEST_DAY_AWARD:
			InfoDto info = ServerErrorHandler.getPlayerWs().claimDayAward();
			request.result = info;
			break;
		case REQUEST_PROMPT:
			request.result = ServerErrorHandler.getPlayerWs().isDayAwarded();
			lastDayAwardTime = System.currentTimeMillis();
			break;
		case REQUEST_CHECK:
			promptingMessage = ServerErrorHandler.getPlayerWs()
					.getPromptingMessage();
			exchangeChanged = false;
			break;
		case REQUEST_PLAYER:
			leftPanel.setGame(CityConfig.getShow().getTip());
				break;
		case REQUEST_SETTING:
			// A random client nonce is encrypted and sent with the server time; the returned
			// secret is decrypted and joined to the same nonce as AppBasic.channelName, which
			// keeps its old value if no token comes back.
			String cnonce = KeyUtil.generateRandom(8);
			String cs = KeyUtil.encrypt(this, cnonce);
			AuthDto ad = ServerErrorHandler.getAuthApi().getAuthToken(cs, ServerErrorHandler.getServerTime().getTime());
			if(ad != null){
				String key = KeyUtil.decrypt(this, ad.secret); 
				AppBasic.channelName = key + cnonce;
			}
			break;
		
		}
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		super.onRequestEnd(request, e);
		switch (request.requestId) {
		case REQUEST_DAY_AWARD:
			// The dialog appears only when the claim returned a result without error, but the
			// reward entry is hidden and the left panel refreshed in every case.
			if (e == null && request.result != null) {
				InfoDto info = (InfoDto)request.result;
				DialogHelper.showCustomButtonsDialog(this, getResources().getString(R.string.day_award),  
						info.info
						, getResources().getString(R.string.confirm), new DialogCancelListener(this), getResources().getString(R.string.open_my_bag),
								new BagDialogListener(this), getResources().getDrawable(android.R.drawable.ic_dialog_info));
			}
			this.leftPanel.setRewardHidden(true);
			this.leftPanel.refresh();
			break;
		case REQUEST_PROMPT:
			// On failure the reward flag keeps its previous value.
			if (e == null && request.result != null)
				this.leftPanel.setRewardHidden(((Boolean)request.result).booleanValue());
			this.leftPanel.refresh();
			break;
			
		case REQUEST_CHECK:
			// A new item prompt from the server is stored under "prompting_for_item"; without one,
			// a stored non-empty value is used, and the message's itemInfo is then cleared.
			String itemInfo = null;
			if (promptingMessage != null && promptingMessage.itemInfo != null) {
				itemInfo = promptingMessage.itemInfo;
				AppPrefs.putInfo(this, "prompting_for_item", itemInfo);
			} else if (AppPrefs.getInfo(this, "prompting_for_item") != null &&  !AppPrefs.getInfo(this, "prompting_for_item").equals("")){
				itemInfo =  AppPrefs.getInfo(this, "prompting_for_item");
			}
			if (itemInfo != null && promptingMessage != null) {
				promptingMessage.itemInfo = null;
			}
				// exchangeChanged is false only when the server's exchangeInfo equals the stored
				// one, and a null message or field counts as changed. E.g. stored "A" with server
				// "A" gives false; server "B" gives true and stores "B", so the next "B" gives
				// false.
				if(promptingMessage != null && promptingMessage.exchangeInfo != null && promptingMessage.exchangeInfo.equals(AppPrefs.getInfo(this, "prompting_for_exchange")))
					this.exchangeChanged = false;
				else this.exchangeChanged = true;
				if (promptingMessage != null && promptingMessage.exchangeInfo != null) {
					AppPrefs.putInfo(this, "prompting_for_exchange", promptingMessage.exchangeInfo);
				}
				this.rightPanel.setReady(exchangeChanged);
				this.rightPanel.syncTabState();
			break;
		case REQUEST_PLAYER:
			this.leftPanel.refresh();
			break;
		
		}
		return true;
	}
	
	/**
	 * requestRefreshData queues REQUEST_BAG while this is set, and onRequest clears it.
	 */
	private boolean bagDirty = false;
	private boolean needPromptCheck = true;
	boolean needUserCheck = false;
	
	public void markBagDirty() {
		bagDirty = true;
	}
	
	private void registerProfileReceiver(){
		profileReceiver = new ProfileUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ProfileMain.REFRESH_LEFT_FRAME_ACTION);
		filter.addAction(TopInfoActivity.LOADED_ACTION);
		filter.addCategory("android.intent.category.EMBED");
		registerReceiver(profileReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// The receivers are unregistered and timers cancelled before the panels' activity managers
		// are told of the destroy, with isFinishing saying whether the activity is ending.
		if(profileReceiver != null)
			unregisterReceiver(profileReceiver);
		if(this.contentPanel != null)
			this.contentPanel.cancelRefresh();
		this.unregisterReceiver(finishReceiver);
		this.cancelTimers();
		this.contentPanel.activityManager.dispatchDestroy(isFinishing());
		this.rightPanel.activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
	
	@Override
	public void hideWaitingDialog() {
		//绕开requestListAbsActivity
	}

	@Override
	public void showWaitingDialog() {
		//绕开requestListAbsActivity
	}
	
	Timer refreshTimer = null;
	Timer initTimer = null;
	
	/**
	 * The null checks let this run more than once; scheduleTimers calls it first, so no more than
	 * one pair of tasks is pending.
	 */
	public void cancelTimers(){
		if(refreshTimer != null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if(initTimer != null){
			initTimer.cancel();
			initTimer = null;
		}
	}
	
	void refreshIfStale(){
		String id = AppPrefs.getUserId(this);
		// Resyncs when no player is loaded, the player's id differs from the stored user id, or
		// more than 8 hours (28,800,000 ms) have passed; lastSyncTime starts at 0, so the first
		// check always schedules.
		if(this.leftPanel.getPlayer() == null ||
				this.leftPanel.getPlayer().id.compareTo(id) != 0 || System.currentTimeMillis() - this.lastSyncTime > 8l * ONE_HOUR_MS )
		{
			this.scheduleTimers();
			this.lastSyncTime = System.currentTimeMillis();
		}
		
	}
	
	void scheduleTimers(){
		this.cancelTimers();
		// java.util.Timer runs its task on a background thread; the category task fires after 10
		// ms and the game task after 300 ms.
		initTimer = new Timer();
		initTimer.schedule(new CategoryRefreshTask2(this), 10l); 
		
		refreshTimer = new Timer();
		refreshTimer.schedule(new GameRefreshTask(this), 300l);
	}
	
	void applyPlayerData(GameDto game, PlayerDto player){
		leftPanel.setGame(game);
		leftPanel.setPlayer(player);
		
		//refresh user info
		player = leftPanel.getPlayer();
		PlayerInstance.getInstance().id = player.id;
		PlayerInstance.getInstance().sex = player.sex;
		PlayerInstance.getInstance().level = player.level;
		PlayerInstance.getInstance().nickname = player.nickname;
		PlayerInstance.getInstance().user.avatar = player.user.avatar;
		leftPanel.refresh();
		rightPanel.refreshBagData();
	}
	
	private long lastResumeTime = 0l;
	@Override
	public void onResume() {
		super.onResume();
		// && binds tighter than ||, so this means (panel present but no player) or more than 5000
		// ms since the last request; lastResumeTime starts at 0, so the first resume always
		// requests.
		if(leftPanel != null && leftPanel.getPlayer() == null || System.currentTimeMillis() - lastResumeTime > 5000l) //5 seconds
		{
			lastResumeTime = System.currentTimeMillis();
			this.putNewRequest(0, REQUEST_PLAYER);
		}
	}
	
}
