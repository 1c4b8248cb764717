/*
 * Builds and drives the left navigation panel. createView inflates the layout and looks up the
 * views, starts the reward animation, selects the home tab and only then binds click listeners.
 * The seven tabs map to pages 0 to 6 of the shared MainFrameController pager. selectTab moves the
 * pager, highlights the chosen tab, resets the others, stores it in currentTab and broadcasts an
 * intent named after that tab's activity class. Player and game data are kept through the setters
 * and drawn later by LeftFrameRefresher, which refresh posts through a Handler.
 */
package cn.talvevia.talvevia.Main;

import General.View.RectImageView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.slidingmenu.SlidingMenu;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Cricle.PersonalMainActivity;
import com.melvetra.HunterCommon.Guild.GuildMainActivity;
import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;
import com.melvetra.HunterCommon.Profile.Friends.FriendsActivity;
import com.melvetra.HunterCommon.Profile.More.MoreActivity;
import com.melvetra.HunterCommon.enums.ShareChannel;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.talvevia.talvevia.frame.activity.TopInfoActivity;

import th.ellazo.service2.dto.GameDto;
import th.ellazo.service2.dto.PlayerDto;

public class LeftFrame implements Preference.OnPreferenceClickListener, View.OnClickListener {
	private static final int TAB_COUNT = 3;

	MainFrameController mainPager;

	private float offset;
	/**
	 * Profile header views. createView looks them up and LeftFrameRefresher writes them from the
	 * current player.
	 */
	RectImageView photo;
	TextView nameText;
	TextView infoText;
	ImageView sexIcon;
	TextView goldText;

	private LinearLayout homeLayout;
	private LinearLayout friendsLayout;
	private LinearLayout eggLayout;
	private LinearLayout guildLayout;
	private LinearLayout settingLayout;
	private LinearLayout liveVideoLayout;
	private LinearLayout bagLayout;
	private LinearLayout marketLayout;

	private ImageView homeIcon;
	private ImageView friendsIcon;
	private ImageView eggIcon;
	private ImageView guildIcon;
	private ImageView settingIcon;
	private ImageView wechatIcon;
	private ImageView bagIcon;
	private ImageView marketIcon;

	private TextView homeText;
	private TextView friendsText;
	private TextView eggText;
	private TextView guildText;
	private TextView settingText;
	private TextView bagText;
	private TextView marketText;

	/**
	 * Latest player and game data read by LeftFrameRefresher, so set them before calling refresh.
	 */
	PlayerDto player;
	GameDto game;
	/**
	 * When true, LeftFrameRefresher hides the reward views with GONE instead of showing them.
	 */
	boolean rewardHidden;
	public ImageView rewardAnim;
	public ImageView rewardEffect;
	public ImageView eggImage;
	/**
	 * The background of rewardAnim, cast in createView and started by LeftFrameAnimationStarter.
	 * It stays null unless both reward views exist.
	 */
	AnimationDrawable animation = null;
	Button addStaminaButton;
	ProgressBar staminaBar;
	TextView staminaText;
	
	
	/**
	 * The same object as activity, cast to MainActivity in createView. It is null until createView
	 * runs, so selectTab and refresh depend on createView having run first.
	 */
	MainActivity mainActivity;

	/**
	 * View id of the selected tab. 0 means no tab has been chosen yet, and then broadcastTabAction
	 * sends nothing.
	 */
	private int currentTab = 0;
	Activity activity;
	/**
	 * Created in the constructor, so refresh posts to the looper of the thread that built this
	 * LeftFrame. When that is the UI thread, refresh can be called from a background thread.
	 */
	private Handler handler;
	final Activity getActivity() {
		return activity;
	}

	public PlayerDto getPlayer() {
		return player;
	}

	public void setPlayer(PlayerDto player) {
		this.player = player;
	}

	public GameDto getGame() {
		return game;
	}

	/**
	 * Also saves the game's androidUrl in AppPrefs under "_key_egg_show_URL". game must not be
	 * null, because its field is read straight away.
	 */
	public void setGame(GameDto game) {
		this.game = game;
		
		AppPrefs.putInfo(getActivity(), "_key_egg_show_URL", game.androidUrl);
	}

	public boolean isRewardHidden() {
		return rewardHidden;
	}

	public void setRewardHidden(boolean rewardHidden) {
		this.rewardHidden = rewardHidden;
	}

	public LeftFrame(Activity activity, MainFrameController mainPager) {
		this.activity = activity;
		this.handler = new Handler();
		this.mainPager = mainPager;
	}

	/**
	 * Returns the inflated panel. The host activity must be a MainActivity or the cast throws. The
	 * view lookups come first because selectTab and bindClickListeners dereference those fields.
	 */
	public View createView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_frame_layout, null);
		mainActivity = (MainActivity)this.getActivity();
		photo = (RectImageView)view.findViewById(R.id.photo);
		nameText = (TextView) view.findViewById(R.id.name);
		sexIcon = (ImageView) view.findViewById(R.id.sex);
		goldText = (TextView) view.findViewById(R.id.gold);

		homeLayout = (LinearLayout) view.findViewById(R.id.layout_left_home);
		friendsLayout = (LinearLayout) view.findViewById(R.id.layout_friends);
		eggLayout = (LinearLayout) view.findViewById(R.id.egg_cricle);
		guildLayout = (LinearLayout) view.findViewById(R.id.layout_guild);
		settingLayout = (LinearLayout) view.findViewById(R.id.layout_setting);
		liveVideoLayout = (LinearLayout) view
				.findViewById(R.id.layout_livevideo);
		bagLayout = (LinearLayout) view
				.findViewById(R.id.layout_leftframe_bag);
		marketLayout = (LinearLayout) view
				.findViewById(R.id.layout_leftframe_market);

		// Each tab row keeps its icon at child index 0 and its label at child index 1. Changing
		// that order in the layout makes these casts fail.
		homeIcon = (ImageView) homeLayout.getChildAt(0);
		homeText = (TextView) homeLayout.getChildAt(1);

		friendsIcon = (ImageView) friendsLayout.getChildAt(0);
		friendsText = (TextView) friendsLayout.getChildAt(1);

		eggIcon = (ImageView) eggLayout.getChildAt(0);
		eggText = (TextView) eggLayout.getChildAt(1);

		guildIcon = (ImageView) guildLayout.getChildAt(0);
		guildText = (TextView) guildLayout.getChildAt(1);

		settingIcon = (ImageView) settingLayout.getChildAt(0);
		settingText = (TextView) settingLayout.getChildAt(1);
		
		bagIcon = (ImageView) bagLayout.getChildAt(0);
		bagText = (TextView) bagLayout.getChildAt(1);
		
		marketIcon = (ImageView) marketLayout.getChildAt(0);
		marketText = (TextView) marketLayout.getChildAt(1);
		
		addStaminaButton = (Button) view.findViewById(R.id.leftframe_btn_add_stamina);
		addStaminaButton.setOnClickListener(new LeftFrameStaminaListener(this));
		
		
		staminaBar =(ProgressBar)view.findViewById(R.id.leftframe_exp_progress);
		staminaText = (TextView) view.findViewById(R.id.leftframe_stamina_progress_txt);

		rewardAnim = (ImageView) view.findViewById(R.id.reward_anim);
		// The last login type sets the WeChat icon: hidden after a WeiXin login, shown for any
		// other value or when none is stored.
		String loginType = AppPrefs.getInfo(activity, "last_login_type");
		if (wechatIcon != null) {
		
			if (loginType != null && loginType.equals(ShareChannel.WeiXin.name())) {
				wechatIcon.setVisibility(View.INVISIBLE);
			}else{
				wechatIcon.setVisibility(View.VISIBLE);
			}
		}
		
		

		// The animation starts only when both reward views exist, and it is posted to run later
		// rather than inline. rewardAnim's background must be an AnimationDrawable or the cast
		// throws.
		if (rewardAnim != null && rewardEffect != null) {
			animation = (AnimationDrawable) rewardAnim.getBackground();
			rewardEffect.post(new LeftFrameAnimationStarter(this));
		}
		// Selecting home here moves the pager to page 0, sets currentTab and sends the first tab
		// broadcast. It needs mainActivity, which is assigned above.
		selectTab(R.id.layout_left_home);
		bindClickListeners();
		return view;
	}

	public void refresh(){
		handler.post(new LeftFrameRefresher(this));
	}

	private void bindClickListeners() {
		photo.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		eggLayout.setOnClickListener(this);
		guildLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		liveVideoLayout.setOnClickListener(this);
		bagLayout.setOnClickListener(this);
		marketLayout.setOnClickListener(this);
		rewardAnim.setOnClickListener(this);
	}

	/**
	 * Restores the default selector icon and normal text colour list on every tab except id. An id
	 * that matches none of the seven tabs resets all of them.
	 */
	private void resetTabsExcept(int id) {
		if (id != R.id.layout_left_home) {
			homeIcon.setImageResource(R.drawable.btn_overall_home_selector);
			homeText.setTextColor(mainActivity.getResources()
					.getColorStateList(R.color.left_frame_text_color));
		}

		if (id != R.id.layout_leftframe_bag) {
			bagIcon.setImageResource(R.drawable.btn_overall_bag_selector);
			bagText.setTextColor(mainActivity.getResources()
					.getColorStateList(R.color.left_frame_text_color));
		}

		if (id != R.id.layout_leftframe_market) {
			marketIcon.setImageResource(R.drawable.btn_overall_market_selector);
			marketText.setTextColor(mainActivity.getResources()
					.getColorStateList(R.color.left_frame_text_color));
		}
		
		if (id != R.id.layout_guild) {
			guildIcon.setImageResource(R.drawable.btn_overall_guild_selector);
			guildText.setTextColor(mainActivity.getResources()
					.getColorStateList(R.color.left_frame_text_color));
		}

		if (id != R.id.layout_friends) {
			friendsIcon.setImageResource(R.drawable.btn_overall_friends_selector);
			friendsText.setTextColor(mainActivity.getResources()
					.getColorStateList(R.color.left_frame_text_color));
		}

		if (id != R.id.egg_cricle) {
			eggIcon.setImageResource(R.drawable.btn_overall_eggcricle_selector);
			eggText.setTextColor(mainActivity.getResources()
					.getColorStateList(R.color.left_frame_text_color));
		}
		if (id != R.id.layout_setting) {
			settingIcon.setImageResource(R.drawable.btn_more_selector);
			settingText.setTextColor(mainActivity.getResources()
					.getColorStateList(R.color.left_frame_text_color));
		}
	}

	/**
	 * Pages follow this order: home 0, bag 1, market 2, guild 3, friends 4, egg 5, setting 6. For
	 * example, layout_guild sets page 3 without animation, calls i() on the sliding menu and shows
	 * the pressed guild icon with light text; resetTabsExcept then restores the other six. An
	 * unknown id changes no page but still resets every tab, stores the id and broadcasts an empty
	 * action.
	 */
	public void selectTab(int id) {
		switch (id) {
		case R.id.layout_left_home:
			mainPager.pager.setCurrentItem(0, false);
			this.mainActivity.getSlidingMenu().i();
			homeIcon.setImageResource(R.drawable.leftframe_home_selected);
			homeText.setTextColor(mainActivity.getResources().getColor(
					R.color.leftframe_light_text_color));
			break;
		case R.id.layout_leftframe_bag:
			mainPager.pager.setCurrentItem(1, false);
			this.mainActivity.getSlidingMenu().i();
			bagIcon
					.setImageResource(R.drawable.btn_ovelay_bag_selected);

			bagText.setTextColor(mainActivity.getResources().getColor(
					R.color.leftframe_light_text_color));			
			break;
		case R.id.layout_leftframe_market:
			mainPager.pager.setCurrentItem(2, false);
			this.mainActivity.getSlidingMenu().i();
			marketIcon
					.setImageResource(R.drawable.btn_ovelay_market_pressed);

			marketText.setTextColor(mainActivity.getResources().getColor(
					R.color.leftframe_light_text_color));
			
			break;
		case R.id.layout_guild:
			mainPager.pager.setCurrentItem(3, false);
			this.mainActivity.getSlidingMenu().i();
			guildIcon
					.setImageResource(R.drawable.btn_ovelay_guild_pressed);
			guildText.setTextColor(mainActivity.getResources().getColor(
					R.color.leftframe_light_text_color));
			break;
		case R.id.layout_friends:
			mainPager.pager.setCurrentItem(4, false);
			this.mainActivity.getSlidingMenu().i();
			friendsIcon
					.setImageResource(R.drawable.btn_ovelay_friends_pressed);

			friendsText.setTextColor(mainActivity.getResources().getColor(
					R.color.leftframe_light_text_color));
			break;
		case R.id.egg_cricle:
			mainPager.pager.setCurrentItem(5, false);
			this.mainActivity.getSlidingMenu().i();
			eggIcon
					.setImageResource(R.drawable.btn_ovelay_eggcricle_pressed);

			eggText.setTextColor(mainActivity.getResources().getColor(
					R.color.leftframe_light_text_color));
			break;
		case R.id.layout_setting:
			mainPager.pager.setCurrentItem(6, false);
			this.mainActivity.getSlidingMenu().i();
			settingIcon
					.setImageResource(R.drawable.btn_more_pressed_hdpi);
			settingText.setTextColor(mainActivity.getResources().getColor(
					R.color.leftframe_light_text_color));
			break;
		}
		resetTabsExcept(id);

		currentTab = id;

		broadcastTabAction();
		// Called directly, so the activity's resume work runs again after every tab change.
		mainActivity.onResume();
	}

	/**
	 * Broadcasts an intent whose action is the class name of the current tab's activity; for
	 * example, the bag tab sends BagMainActivity's name. It is also called from
	 * SlidingMenuOpenListener.
	 */
	public void broadcastTabAction() {
		if (currentTab == 0)
			return;
		Intent i = new Intent();
		String tab = getTabActivityName(currentTab);
		i.setAction(tab);

		mainActivity.sendBroadcast(i);
	}

	/**
	 * Maps the stored currentTab to an activity class name. Ids outside the seven tabs give an
	 * empty string.
	 */
	private String getTabActivityName(int currentTab2) {
		String tab = "";
		switch (currentTab) {
		case R.id.layout_leftframe_bag:
			tab = BagMainActivity.class.getName();
			break;
		case R.id.layout_left_home:
			tab = TopInfoActivity.class.getName();
			break;
		case R.id.layout_leftframe_market:
			tab = ExchangeItemWithTitle.class.getName();
			break;
		case R.id.layout_guild:
			tab = GuildMainActivity.class.getName();
			break;
		case R.id.layout_friends:
			tab = FriendsActivity.class.getName();
			break;
		case R.id.egg_cricle:
			tab = PersonalMainActivity.class.getName();
			break;

		case R.id.layout_setting:
			tab = MoreActivity.class.getName();
			break;

		}
		return tab;
	}

	private SlidingMenu getSlidingMenu() {
		return mainActivity.getSlidingMenu();
	}

	/**
	 * Returns false, reporting preference clicks as not handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

	/**
	 * Tab rows go through selectTab. The photo asks the application for jump intent 8, and only
	 * that case sets i, so only it launches an activity here. The reward image removes its own
	 * listener before putNewRequest(0, 3), so later taps send no second request. The live-video
	 * row starts an entrance lookup.
	 */
	@Override
	public void onClick(View v) {
		Intent i = null;
		
		switch (v.getId()) {
		case R.id.layout_livevideo:
			openLiveVideo();
			break;
		case R.id.layout_left_home:
			selectTab(R.id.layout_left_home);
			break;
		case R.id.layout_leftframe_bag:
			selectTab(R.id.layout_leftframe_bag);
			break;
		case R.id.layout_leftframe_market:
			selectTab(R.id.layout_leftframe_market);
			break;
			
		case R.id.layout_guild:
			selectTab(R.id.layout_guild);
			break;

		case R.id.layout_friends:
			selectTab(R.id.layout_friends);
			break;

		case R.id.egg_cricle:
			selectTab(R.id.egg_cricle);
			break;

		case R.id.layout_setting:
			selectTab(R.id.layout_setting);
			break;

		case R.id.photo:
			 i = ((AppBasic) mainActivity.getApplication()).getJumpIntent(8);
			break;
		case R.id.reward_anim:
			rewardAnim.setOnClickListener(null);
			this.mainActivity.putNewRequest(0, 3);
			break;
		}
		if (i != null) {
			mainActivity.startActivity(i);
		}

	}

	/**
	 * Looks up the live-video entrance first; LiveVideoEntranceTask then opens the matching
	 * screen.
	 */
	void openLiveVideo() {
		requestLiveVideoEntrance();
	}
	
	void requestLiveVideoEntrance() {
		// pass a String[] so the task can cast its parameters back to String[]
		new LiveVideoEntranceTask(this).execute(new String[]{""});
	}

}
