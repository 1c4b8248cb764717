/*
 * Shows a player profile, either the user's own or another player's, and lets the user change
 * their avatar and background and add or remove a friend. Two sub-activities run inside a
 * LocalActivityManager, and their decor views are the two ViewPager pages. An animated cursor
 * slides under the tab labels. Server calls are queued with putNewRequest and executed in
 * onRequest, which stores results in fields. onRequestEnd then binds those fields to the header
 * views and broadcasts the player as JSON to the embedded pages. A finished crop picks an avatar
 * or background upload based on the view that was clicked.
 */
package com.melvetra.HunterCommon.Profile;

import General.CropPic.CropPicDialog;
import General.CropPic.PicCropper.CropPicListener;
import General.View.RectImageView;
import General.util.BitmapHelper;

import com.google.gson.Gson;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.cache.PlayerCacheManager;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.Profile.Message.ViewListPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.SmsDto;
import th.ellazo.service2.dto.enums.DtoShareType;

/**
 * Hosts the tab pages and also acts as the crop-dialog callback and as the click handler for the
 * avatar and background views.
 */
public class ProfileMain extends ServerRequestActivity implements CropPicListener, View.OnClickListener {
	
	private static final String BG_FILE_NAME = "bg.png";
	private static final String AVATAR_FILE_NAME = "userAvater.png";
	private static final String IMAGE_MIME_TYPE = "image/*";
	
	private static final int REQUEST_UPLOAD_AVATAR_FILE = 2;
	
	/**
	 * Request ids queued through putNewRequest, executed in onRequest, then completed in
	 * onRequestEnd.
	 */
	private static final int REQUEST_INFO = 0;
	private static final int REQUEST_FRIEND_INFO = 8;
	private static final int REQUEST_REFRESH_CACHE = 1;
	private static final int REQUEST_UPLOAD_AVATAR = 2;
	private static final int REQUEST_UPLOAD_BACKGROUND = 7;
	private final static int REQUEST_BY_ID = 3;
	private static final int REQUEST_SINA_SHARE = 4;
	private static final int REQUEST_QQ_SHARE = 5;
	private static final int REQUEST_MESSAGE_CENTER = 6;
	private static final int REQUEST_ADD_FRIEND = 9;
	private static final int REQUEST_DELETE_FRIEND = 10;
	private static final int REQUEST_INIT_HELPER = 11;
	
	public static final String MY_INFO_EXTRA = "my_info";
	public static final String EGG_INFO_EXTRA = "Egg_info";
	public static final String MY_INFO_TAB_KEY = "My_info";
	/**
	 * Action sent by sendRefreshLeftFrame; LAYOUT_RESET_EXTRA carries its boolean flag.
	 */
	public static String REFRESH_LEFT_FRAME_ACTION = "WN_MAINACTIVITY_REFRESH_LEFTFRAME" ;
	public static String LAYOUT_RESET_EXTRA = "LAYOUT_RESET";
	
	/**
	 * Created by REQUEST_INIT_HELPER, which onCreate queues; used by REQUEST_DELETE_FRIEND and
	 * closed in onDestroy.
	 */
	private PlayerCacheManager friendDeleter;
	private String personName;
	private View barView;
	
	TextView profileInfoTab;
	TextView eggInfoTab;
	Button sendMsgButton;
	/**
	 * Moves the pager to a page and disables that page's tab label so it reads as selected; index
	 * 0 is the profile page, any other index the egg page.
	 */
	public class TabClickListener implements View.OnClickListener
	{
		private int tabIndex = 0;
		public TabClickListener(int index)
		{
			tabIndex = index;
		}
		@Override
		public void onClick(View v)
		{
			viewPager.setCurrentItem(tabIndex);
			if (tabIndex == 0)
			{
			    profileInfoTab.setEnabled(false);
				eggInfoTab.setEnabled(true);
			}else
			{
				eggInfoTab.setEnabled(false);
				profileInfoTab.setEnabled(true);
			}
		}
	}
	
	/**
	 * Runs the embedded page activities; onCreate and onDestroy forward lifecycle events to it.
	 */
	LocalActivityManager localActivityManager = null;
	ViewPager viewPager = null;
	/**
	 * Path of the latest cropped image, used by both the avatar upload and the background upload.
	 */
	String avatarPath;
	Button digTreasureButton;
	TextView titleView;
	BroadcastReceiver profileReceiver;
	/**
	 * Width of the tab image in pixels; together with cursorOffset it fixes where the cursor rests
	 * under each tab.
	 */
	private int tabButtonWidth;
	private ImageView cursorView;
	private int cursorOffset = 0;
	/**
	 * Page shown before the latest selection, used to choose where the cursor animation starts.
	 */
	private int currentTab = 0;
	
	private ImageView bgImageView = null;
	private RectImageView photoView = null;
	private TextView nicknameView = null;
	
	RectImageView pressedStateImage = null;
	
	/**
	 * Own profile data goes in playerInfo and a viewed player's data in friendInfo; infoType
	 * decides which one the sub-pages receive.
	 */
	PlayerDto playerInfo = null;
	PlayerDto friendInfo = null;
	
	String playerId = null;
	String infoType = null;
	/**
	 * Set in onClick and read in onCropFinished to choose between a background upload and an
	 * avatar upload.
	 */
	private boolean editingBackground = false;
    
    int screenWidth = 0;
    int screenHeight = 0;
    private SmsDto smsInfo = null;
    private boolean isProfileTab = true;
    boolean isAssistant = false;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    
	@Override
	public  void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_main);
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		// 给playerId字段赋值
		playerId = getIntent().getStringExtra("_id");
		personName = getIntent().getStringExtra("_name");
		barView = findViewById(R.id.bar);

		// The value "friends_info" puts the activity in friend mode; null or any other value means
		// the user's own profile.
		infoType = getIntent().getStringExtra(MY_INFO_EXTRA);
		// 根据infoType判断这Activity是作为查看自己还是朋友的资料而存在的
		digTreasureButton = (Button) findViewById(R.id.dig_treasure);
		sendMsgButton = (Button) findViewById(R.id.send_msg);
		 titleView = (TextView) findViewById(R.id.title);

		// 绑定bar中的按钮资源
		pressedStateImage = (RectImageView) findViewById(R.id.pressed_state_img);
		// 绑定左边头像的资源
		photoView = (RectImageView) findViewById(R.id.photo);
		// 绑定背景的资源
		bgImageView = (ImageView) findViewById(R.id.profile_bg);

		// 绑定背景上的用户昵称的图标
		nicknameView = (TextView) findViewById(R.id.nickname);

		// bindTabs and initCursor must run before setupViewPager, because CursorPageListener
		// computes its offsets from tabButtonWidth and cursorOffset when it is constructed.
		bindTabs();
		initCursor();
		// Any non-null "_sub_id" other than MY_INFO_TAB_KEY opens the egg page; null or the key
		// opens the profile page.
		String startTab = getIntent().getStringExtra("_sub_id");
		if (startTab!=null && !startTab.equals(MY_INFO_TAB_KEY))
		{
			setupViewPager(1);
			currentTab = 1;
		} else
		{
			setupViewPager(0);
			currentTab = 0;
		}
		findViewById(R.id.btn_back).setOnClickListener(
				new ProfileMainCloseListener(this));
		findViewById(R.id.dig_treasure).setVisibility(View.GONE);
		registerProfileReceiver();
		// Queues creation of friendDeleter so that a later delete-friend request has a helper to
		// use.
		putNewRequest(0, REQUEST_INIT_HELPER);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			// The background height is read once the window has focus, because a view has no
			// measured height before layout.
			bgHeight = bgImageView.getHeight();
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected  void onDestroy()
	{
		// Undoes the registration made in onCreate, then destroys the embedded activities before
		// the superclass teardown.
		unregisterReceiver(profileReceiver);
		localActivityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
		if (friendDeleter!=null)
			friendDeleter.close();
	}
	
	private void bindTabs() {
		profileInfoTab = (TextView) findViewById(R.id.profile_info);
		eggInfoTab = (TextView) findViewById(R.id.egg_info);
		
		profileInfoTab.setOnClickListener(new TabClickListener(0));
		eggInfoTab.setOnClickListener(new TabClickListener(1));
	}
	/**
	 * Does nothing for null. In friend mode on the profile tab, a non-friend who is not the
	 * assistant gets an add-friend button label and a hidden action button. Friends and the
	 * assistant get a chat label and a delete-friend background, and the action button is hidden
	 * only for the assistant. Listeners are rebound to the given player on every call.
	 */
	private void bindPlayer(PlayerDto playerInfo){	
		if (playerInfo!=null)
		{
			if (playerInfo.nickname.equals("呼啦小助手"))
				isAssistant = true;
			if(infoType != null && infoType.equals("friends_info")){
				
				//如果是显示朋友的资料详细页面
				barView.setVisibility(View.VISIBLE);
				if (isProfileTab)
				{
					if (!playerInfo.relation.isFriend&&!isAssistant)
					{
						titleView.setText(R.string.his_document);

						digTreasureButton.setVisibility(View.GONE);
						sendMsgButton
						.setText(getResources().getString(R.string.list_add_friends));
					}else
					{
						
						digTreasureButton
							.setBackgroundResource(R.drawable.btn_menu_del_friends_selector);
						titleView.setText(R.string.his_document);
						if (playerInfo.nickname.equals("呼啦小助手"))
						digTreasureButton.setVisibility(View.GONE);
						else
						digTreasureButton.setVisibility(View.VISIBLE);
						
						sendMsgButton
								.setText(getResources().getString(R.string.chat_msg));
					}
					
				}
				else
				{
					titleView.setText(R.string.friends_egg_info);
				}
			}else{
				
				barView.setVisibility(View.GONE);
				//如果是显示自己资料详细页面				
				titleView.setText("我的资料");
			}
			//绑定头像
			if (playerInfo.user.avatar != null) {
				bindImage(photoView, playerInfo.user.avatar);
			} else{
				photoView.setImageResource(R.drawable.person_icon);
				photoView.setBackgroundResource(0);
			}
			//绑定背景
			if (playerInfo.user.bgImage != null) {
				bindImage(bgImageView, playerInfo.user.bgImage);
			} else{
				bgImageView.setImageResource(R.drawable.profile_main_bg);
			}

			nicknameView.setText(playerInfo.nickname);
			// Calling equals on the constant handles a null sex; null and any value other than
			// "Male" get the female background.
			if ("Male".equals(playerInfo.sex)) {
				nicknameView.setBackgroundResource(R.drawable.profile_sex_bg);
			} else {
				nicknameView
						.setBackgroundResource(R.drawable.profile_sex_bg_femal);
			}
			photoView.setOnTouchListener(new ProfileMainTouchListener(this));
			digTreasureButton.setOnClickListener(new FriendActionClickListener(this, playerInfo));
			sendMsgButton.setOnClickListener(new FriendMessageClickListener(this, playerInfo));
		}
	}
	
	/**
	 * Builds exactly two pages; tags "A" and "B" identify the sub-activities inside the manager.
	 */
	private void setupViewPager(int startTab)
	{
		viewPager = (ViewPager)findViewById(R.id.viewpage);
		ArrayList<View> views = new ArrayList<View>();
		views.add(createTabView("A",new Intent(this,ProfileInfoActivity.class))); 
		views.add(createTabView("B",new Intent(this,EggInfoActivity.class) )); 
		viewPager.setAdapter(new ViewListPagerAdapter(views));
		viewPager.setOnPageChangeListener(new CursorPageListener());
		viewPager.setCurrentItem(startTab);
	}
	/**
	 * Centres the cursor within the left half of the screen. For example, a screen width of 720
	 * and a tab width of 200 give an offset of (360 - 200) / 2 = 80, so the image matrix shifts
	 * the cursor 80 px right.
	 */
	private void initCursor()
	{
		cursorView = (ImageView) findViewById(R.id.cursor);
		tabButtonWidth = BitmapFactory.decodeResource(getResources(), R.drawable.profile_btn_img).getWidth();
		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        cursorOffset = (screenWidth/2-tabButtonWidth)/2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
	}
	private View createTabView(String tabTag,Intent intent)
	{
		// startActivity returns the child's Window, and its decor view becomes the page content.
		return localActivityManager.startActivity(tabTag, intent).getDecorView();
	}
	
   
	/**
	 * firstOffset is one tab slot, a tab width plus both margins. With the numbers above it is 200
	 * + 2*80 = 360, half the screen; secondOffset doubles that.
	 */
	public class CursorPageListener implements ViewPager.OnPageChangeListener
	{
		int firstOffset = tabButtonWidth+2*cursorOffset;
		int secondOffset = 2*(tabButtonWidth+2*cursorOffset);
		@Override
		public void onPageScrollStateChanged(int state)
		{
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			
		}

		/**
		 * Animates the cursor from the slot of the previous page to the slot of the new one,
		 * updates the title and the enabled state of the tabs, and records the new page.
		 */
		@Override
		public void onPageSelected(int position)
		{
			Animation animation = null;
			switch (position)
			{
			case 0:
				if (currentTab==1)
				  animation= new TranslateAnimation(firstOffset, 0, 0,0);
				else if (currentTab==2)
					animation= new TranslateAnimation(secondOffset, 0, 0,0);
				    // Selecting the profile page marks isProfileTab, which bindPlayer reads to
				    // choose the friend-button setup.
				    isProfileTab = true;
				if (infoType != null && infoType.equals("friends_info"))
					titleView.setText(R.string.his_document);
				else
					titleView.setText(R.string.my_document);
				profileInfoTab.setEnabled(false);
				eggInfoTab.setEnabled(true);
				break;
			case 1:
				isProfileTab = false;
				// From page 0 the cursor moves from its margin, 80, to the second slot, 360 in the
				// example.
				if (currentTab == 0)
					animation = new TranslateAnimation(cursorOffset,
							tabButtonWidth + 2 * cursorOffset, 0, 0);
				else if (currentTab == 2)
					animation = new TranslateAnimation(2 * (tabButtonWidth + 2
							* cursorOffset), tabButtonWidth + 2 * cursorOffset, 0, 0);
				if (infoType != null && infoType.equals("friends_info"))
					titleView.setText(R.string.his_document);
				eggInfoTab.setEnabled(false);
				profileInfoTab.setEnabled(true);
				break;
			}
			currentTab = position;
			// Fill-after keeps the cursor at its end position once the 300 ms animation ends.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorView.startAnimation(animation);
		}
	}

	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.profile_bg){
			this.editingBackground = true;
			this.cropPicDialog = new CropPicDialog(this, R.style.MyDivPhotoGraph_bg, this);
			this.cropPicDialog.show(android.R.id.content);
		}else if(v.getId() == R.id.photo){
			this.editingBackground = false;
			this.cropPicDialog = new CropPicDialog(this, R.style.MyDivPhotoGraph, this);
			this.cropPicDialog.show(android.R.id.content);
		}
	}
	
	private CropPicDialog cropPicDialog;
	private int bgHeight;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (cropPicDialog != null) {
			cropPicDialog.handleResult(requestCode, resultCode, data);
		}
	}
		
	@Override
	protected boolean onRequest(ServerRequest request) {
	
		switch (request.requestId) {
		
		// No break here, so a cache refresh unbinds the mobile number and then reloads player info
		// exactly as REQUEST_INFO does.
		case REQUEST_REFRESH_CACHE:
			ServerErrorHandler.getPhoneApi().unbindMobile();
		
		case REQUEST_INFO:
			// When a name was passed in, the player is looked up by name, and playerId is taken
			// from the result.
			if (personName!=null)
			{
				playerInfo =ServerErrorHandler.getPlayerWs().quotePlayer(personName);
				playerId = playerInfo.id;
			}else
			  playerInfo = ServerErrorHandler.getPlayerWs().getMyInfo();
			

			break;
		case REQUEST_UPLOAD_AVATAR:{
			// Reloads and rewrites the cropped bitmap at the same path before attaching it. If the
			// file does not exist, the form is sent without an avatar.
			PlayerWs.ProfileForm profile = new PlayerWs.ProfileForm();
			File file = new File(avatarPath);
			Bitmap bitmap=BitmapHelper.load(file);  
		    BitmapHelper.save(bitmap, file);  
			if (file.exists()) {
				  profile.avatar=file;
			}
			playerInfo = ServerErrorHandler.getPlayerWs().updateProfile(profile).data;
			Log.i("profile_trace", playerInfo.toString());
			
			// After an avatar change, the left frame and the selected tab are asked to refresh.
			sendRefreshLeftFrame(ProfileMain.this);
			sendSelectTabBroadcast();
		}
			break;
		case REQUEST_BY_ID:
			// For this request, request.result carries the birthday string.
			String birthday =(String) request.result;
			PlayerWs.ProfileForm profile = new PlayerWs.ProfileForm();
			profile.birthday= birthday;
			playerInfo = ServerErrorHandler.getPlayerWs().updateProfile(profile).data;
			break;
		case REQUEST_SINA_SHARE:
			// The Boolean in request.result is the new share switch state.
			ServerErrorHandler.getShareWs().updateShare(DtoShareType.SinaWeiboApp, null, null, (Boolean)request.result);
			break;
		case REQUEST_QQ_SHARE:
			ServerErrorHandler.getShareWs().updateShare(DtoShareType.QQWeiboApp, null, null, (Boolean)request.result);
			break;
		case REQUEST_MESSAGE_CENTER:
			// The returned message-centre data is used in onRequestEnd to open the SMS composer.
			smsInfo = ServerErrorHandler.getPhoneApi().bindMobile();
			break;
		case REQUEST_UPLOAD_BACKGROUND:
			PlayerWs.ProfileForm profile2 = new PlayerWs.ProfileForm();
			File file2 = new File(avatarPath);
			Bitmap bitmap2=BitmapHelper.load(file2); 
			BitmapHelper.save(bitmap2, file2);  
			if (file2.exists()) {
				  profile2.bgImage=file2;
			}
			playerInfo = ServerErrorHandler.getPlayerWs().updateProfile(profile2).data;
			sendSelectTabBroadcast();
			break;
		case REQUEST_FRIEND_INFO:
			// Looks the player up by name when one was given, otherwise by playerId.
			if(personName!=null)
		{
			friendInfo= ServerErrorHandler.getPlayerWs().quotePlayer(personName);
			playerId = friendInfo.id;
		} else
			friendInfo =ServerErrorHandler.getPlayerWs().getPlayer(playerId);
			
			break;
		case REQUEST_ADD_FRIEND:
			ServerErrorHandler.getFriendWs().addFriend(playerId);
			break;
		case REQUEST_DELETE_FRIEND:
			this.friendDeleter.deletePlayers(new String[] {playerId });
			break;
		case REQUEST_INIT_HELPER:
			if (friendDeleter == null)
				this.friendDeleter = new PlayerCacheManager(this);
			
			break;
		}
		return true;
	}
	
	/**
	 * Broadcasts "selectTab" with needRefresh set to true.
	 */
	private void sendSelectTabBroadcast()
	{
		Intent intent=new Intent();
		intent.setAction("selectTab");
		intent.putExtra("needRefresh", true);
		sendBroadcast(intent);
	}
	
	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		super.onRequestEnd(request, error);
		switch (request.requestId) {
		case REQUEST_INFO:{
			bindPlayer(playerInfo);
			
			// Click listeners on the avatar and background are set only after own info loads, so
			// the crop dialog opens only on the user's own profile.
			bgImageView.setOnClickListener(this);
			photoView.setOnClickListener(this);
		}
			break;
		case REQUEST_SINA_SHARE:
		case REQUEST_QQ_SHARE:
			// share results do not update the sub pages
			return true;
		case REQUEST_MESSAGE_CENTER:
			// With null smsInfo, nothing is opened.
			if (smsInfo!=null)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("address", smsInfo.messageCenter); 	
				intent.putExtra("sms_body",smsInfo.content);
				intent.setType("vnd.android-dir/mms-sms");
				this.startActivity(intent);
			}
			break;
		case REQUEST_FRIEND_INFO:
		{
			// Binds even after an error, since bindPlayer ignores a null friendInfo; a dialog then
			// reports that the player was not found.
			bindPlayer(friendInfo);			
			if (error!=null)
			{
				try {
					DialogHelper.showResourceConfirm(this,R.string.server_request_title,R.string.no_person,new ProfileMainExitDialogListener(this));
				} catch (Resources.NotFoundException e) {
					
				}
			}
		
		}
		
		break;
		case REQUEST_ADD_FRIEND:
			if (error==null)
				DialogHelper.showResourceConfirm(this,R.string.title_info,R.string.request_freind_sent,new CancelDialogListener(this));
			break;
		case REQUEST_DELETE_FRIEND:
			// After a deletion, friend data is reloaded, the friends list is flagged for refresh
			// and the action button turns into an add-friend button.
			if (error==null) {
                requestRefreshData();
                AppPrefs.putInfo(this, "enableRefreshFriendsList", "true");
                digTreasureButton.setBackgroundResource(R.drawable.btn_menu_add_friends_selector);
                digTreasureButton.setOnClickListener(new FriendRequestClickListener(this));
			}
			break;
		}
		
		sendEggInfoBroadcasts();
		return true;
	}
	/**
	 * Serializes friendInfo in friend mode and playerInfo otherwise with Gson, and sends it with
	 * infoType on both the egg-info and profile-info actions. CATEGORY_EMBED is added to both.
	 */
	private void sendEggInfoBroadcasts()
	{
		if(infoType!=null && infoType.equals("friends_info"))
		{//如果是朋友的蛋信息，则向这个ProfileMain activity中的所有的子Activity Broadcast			
			Intent intent = new Intent();
			intent.setAction("com.melvetra.treasurehunter.filter.egginfo");	
			 intent.putExtra("_item_egg_info",(new Gson()).toJson( friendInfo));
			 intent.putExtra("_item_info_type", infoType);
			 intent.addCategory(Intent.CATEGORY_EMBED);
			
			this.sendBroadcast(intent);	
			
			Intent profileIntent = new Intent();
			profileIntent.setAction("com.melvetra.treasurehunter.filter.profileinfo");
			profileIntent.putExtra("_item_profile_info",(new Gson()).toJson(friendInfo));
			profileIntent.putExtra("_item_info_type", infoType);
			profileIntent.addCategory(Intent.CATEGORY_EMBED);
			
			this.sendBroadcast(profileIntent);
			
		}else
		{//否则这个向这个ProfileMain activity中的所有的子Activity Broadcast			
			Intent intent = new Intent();
			intent.setAction("com.melvetra.treasurehunter.filter.egginfo");	
			intent.putExtra("_item_egg_info",(new Gson()).toJson(playerInfo));
			 intent.putExtra("_item_info_type", infoType);
			 intent.addCategory(Intent.CATEGORY_EMBED);
			
			this.sendBroadcast(intent);
			
			Intent profileIntent = new Intent();
			profileIntent.setAction("com.melvetra.treasurehunter.filter.profileinfo");
			profileIntent.putExtra("_item_profile_info",(new Gson()).toJson(playerInfo));
			profileIntent.putExtra("_item_info_type", infoType);	
			profileIntent.addCategory(Intent.CATEGORY_EMBED);
			
			this.sendBroadcast(profileIntent);
		}
	}
	private void registerProfileReceiver(){
		// Listens for the profilemain action in CATEGORY_EMBED, from the embedded pages.
		profileReceiver = new ProfileSubViewReceiver(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melvetra.treasurehunter.filter.profilemain");
		
		filter.addCategory(Intent.CATEGORY_EMBED);
		this.registerReceiver(profileReceiver, filter);
	}
	
	@Override
	public void requestRefreshData() {
		if(infoType!=null && infoType.equals("friends_info"))
			putNewRequest(0, REQUEST_FRIEND_INFO);
		else
			putNewRequest(0, REQUEST_INFO);
	} 
	
	@Override
	public void requestRefreshUI() {
		
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isOkButton) {
		
	}
	

	@Override
	protected String getViewType()
	{
		if (infoType!=null && infoType.equals("friends_info"))
			return PageTarget.friendDetail.name();
		return PageTarget.myInfo.name();
	}
	@Override
	protected String getViewName()
	{
		if (infoType!=null && infoType.equals("friends_info"))
			return this.getResources().getString(R.string.his_document);
		return this.getResources().getString(R.string.my_document);
	}
	/**
	 * Shorthand that sends the refresh without a layout reset.
	 */
	public static void sendRefreshLeftFrame(Context context) {
		sendRefreshLeftFrame(context, false);
	}
	public static void sendRefreshLeftFrame(Context context, boolean layoutReset) {
		
		Intent intent = new Intent() ;
		intent.setAction(REFRESH_LEFT_FRAME_ACTION);
		Bundle bundle = new Bundle();
		bundle.putBoolean(LAYOUT_RESET_EXTRA, layoutReset);
		intent.putExtras(bundle);
		intent.addCategory(Intent.CATEGORY_EMBED);
		context.sendBroadcast(intent);

		
	}
	@Override
	public void onCropFinished(String path) {
		avatarPath = path;
		Log.i("profile_trace", path);
		if(this.editingBackground)
			putNewRequest(0, REQUEST_UPLOAD_BACKGROUND);
		else
			putNewRequest(0, REQUEST_UPLOAD_AVATAR);
	}



	@Override
	public void onCropFailed(String error) {
		
	}

	@Override
	public void onCropCancelled() {
		
	}
	
}
