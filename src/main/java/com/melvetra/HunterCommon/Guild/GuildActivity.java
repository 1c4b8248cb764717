/*
 * Hosts a guild detail screen whose pages are embedded activities started through a
 * LocalActivityManager and shown in a ViewPager, with buttons that switch between them. onCreate
 * reads the guild id, name, type and sign-in flag from the launching intent and starts the guild
 * info and video activities as the first two pages. It then picks the opening tab from the
 * "_sub_id" extra and registers a receiver for sign-in results. A tab click moves the pager and
 * broadcasts the refresh action that refreshActions holds at index currentTab, so the embedded
 * page reloads. Lifecycle calls are forwarded to the manager, and waiting-view calls to the
 * current embedded activity.
 */
package com.melvetra.HunterCommon.Guild;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;
import com.melvetra.HunterCommon.Server.RequestDispatcher;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.Widget.Activity.Html5VideoActivity;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.GuildDto;
import th.ellazo.service2.dto.GuildNewsDto;

public class GuildActivity extends CommonTabActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialWaitingView {

    public boolean isGuildMember = false;
    public boolean isFavorite = false;
    /**
     * Read from the "_id" extra, passed to both embedded pages, and reported as the view name.
     */
    String guildId = null;

    /**
     * Read from the same "guild_type" extra as guildTypeTag, and sent as the "URL" extra when the
     * right button is tapped.
     */
    String guildType = null;
    boolean pendingFlag = false;
    String guildName = null;
    private String guildTypeTag = null;
    List<String> tagList = new ArrayList<String>();
    /**
     * Both keys are rebuilt in onCreate as a prefix plus the current time in milliseconds.
     */
    String signKey = "";
    String urlKey = "";
    private LocalActivityManager localActivityManager = null;
    TranslateAnimation slideAnimation;
    /**
     * 是否是第一次加载
     */
    boolean firstLoad = true;

    public int currentIndex;
    /**
     * 下滑线移动的位移
     */
    public int slideOffset = -1;

    public int lastOffset = -1;
    Button guildButton, actorButton, videoButton, commentButton;
    private Button rightButton;
    private Button leftButton;
    private View actorTabView;
    private View videoTabView;
    private Intent guildIntent;

    public static final String boxListKey = "box_list";

    /**
     * Only urlExtraKey is used in this class, as the extra name under which urlKey is handed to
     * ShowGuildInfoActivity.
     */
    public static String signExtraKey = "WNGuildsignKey";
    public static String urlExtraKey = "WNGuildUrlKey";
    public static String infoExtraKey = "WNGuildInfoKey";

    /**
     * tabViews and refreshActions are parallel: entry i of refreshActions is the refresh action
     * for pager page i (0 guild, 1 video, 2 comment).
     */
    ArrayList<View> tabViews = new ArrayList<View>();
    ArrayList<String> refreshActions = new ArrayList<String>();

    boolean showInfo;

    private static final int DEFAULT_INDEX = 0;

    private static final int DEFAULT_LIMIT = 100;
    static final String myInfoKey = "my_info";

    final static int STATE_LOADING = 3;
    final static int STATE_DONE = 4;
    final static int STATE_ERROR = 5;

    /**
     * Index into refreshActions; refreshChildData calls get with it, so it must stay within 0 to
     * 2.
     */
    int currentTab = 0;

    private static final String TAB_GUILD = "radio_guild";
    private static final String TAB_SIGN = "radio_sign";
    private static final String TAB_COMMENT = "radio_comment";
    private static final String TAB_VIDEO = "radio_video";
    private static final String TAB_ACTOR = "actor_information";
    private static final int DEFAULT_TAB = 0;

    private static int NO_TAB = -3;
    RelativeLayout actorLayout;
    TextView titleText;
    TextView subtitleText;
    FrameLayout tabFrame;
    LinearLayout signParentLayout;
    Button signButton;
    String subId;
    BroadcastReceiver signReceiver;
    Context appContext;
    ImageView leftImage;
    GuildDto guildDto = new GuildDto();
    private boolean enableSignIn;
    GuildNewsDto newsDto;
    ViewPager viewPager;
    int currentPage;
    /**
     * ViewListAdapter keeps this same list object, so views appended later, as loadGuildInfo does,
     * raise the adapter's count.
     */
    List<View> pageViews = new ArrayList<View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guild);
        Log.d("GuildActivity", "onCreate");
        // singleMode true keeps one embedded activity per tab id; dispatchCreate moves the manager
        // to the created state before the pages are started below.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);

        guildName = getIntent().getStringExtra("_name");
        guildId = getIntent().getStringExtra("_id");
        guildTypeTag = getIntent().getStringExtra("guild_type");
        guildType = getIntent().getStringExtra("guild_type");
        // Defaults to true when the launching intent has no "my_info" extra.
        showInfo = getIntent().getBooleanExtra(myInfoKey, true);

        tabFrame = (FrameLayout) findViewById(R.id.tabframe);
        guildButton = (Button) findViewById(R.id.radio_guild);
        commentButton = (Button) findViewById(R.id.radio_comment);
        videoButton = (Button) findViewById(R.id.radio_sign_video);
        actorButton = (Button) findViewById(R.id.actor_message);

        leftButton = (Button) findViewById(R.id.title_left);
        signParentLayout = (LinearLayout) findViewById(R.id.sign_in_parent_view);
        viewPager = (ViewPager) findViewById(R.id.guild_viewpager);

        // 是否有签到功能
        enableSignIn = getIntent().getBooleanExtra("enableTCodeSignIn", false);

        actorLayout = (RelativeLayout) findViewById(R.id.actor_rel);
        leftImage = (ImageView) findViewById(R.id.left_image);

        titleText = (TextView) findViewById(R.id.title_massage);
        if (guildName != null) {
            titleText.setText(guildName);
        }

        // 获取全局变量
        appContext = this.getApplicationContext();

        // For example, a millisecond time of 123456 gives "_bottom_type123456", so separate
        // instances get different keys.
        urlKey = "_bottom_type" + String.valueOf(System.currentTimeMillis());
        signKey = "_item_guild_sigin" + String.valueOf(System.currentTimeMillis());

        Log.d("GuildActivity", "guildUrlKey=" + urlKey);
        Log.d("GuildActivity", "guildSignKey=" + signKey);

        guildButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        actorButton.setOnClickListener(this);
        // 需要刷新的顺序是 根据标签加入顺序决定
        tabViews.add(guildButton);
        refreshActions.add("WN_GUILDFRAME_REFRESH_GUILDINFO");

        tabViews.add(videoButton);
        refreshActions.add("WN_GUILDFRAME_REFRESH_VIDEO");
        // The actor button has no entry of its own; the comment and actor tabs both use currentTab
        // 2 and so share this action.
        tabViews.add(commentButton);
        refreshActions.add("WN_GUILDFRAME_REFRESH_STORECOMMENT");

        leftButton.setOnClickListener(this);

        // 加载商家详细界面,把urlKey作为extra传入
        guildIntent = new Intent().setClass(appContext, ShowGuildInfoActivity.class);
        guildIntent.putExtra(urlExtraKey, urlKey);
        guildIntent.putExtra("_id", guildId);
        guildIntent.putExtra("guild_type", guildTypeTag);
        guildIntent.putExtra(myInfoKey, showInfo);
        // Becomes pager page 0; the returned view is the embedded activity's decor view.
        pageViews.add(startTabActivity(TAB_GUILD, guildIntent));

        Intent videoIntent = new Intent().setClass(appContext, GuildVideoActivity.class);
        videoIntent.putExtra("_id", guildId);
        // Becomes pager page 1.
        pageViews.add(startTabActivity(TAB_VIDEO, videoIntent));
        viewPager.setAdapter(new ViewListAdapter(pageViews));

        // Done after both pages are started; onDestroy unregisters the receiver only when it is
        // non-null.
        registerSignReceiver();
        rightButton = (Button) findViewById(R.id.right);
        rightButton.setOnClickListener(this);

        // Runs only after the adapter and the button listeners are set, because the onClick it
        // calls moves the pager and broadcasts a refresh.
        sendUserLog();
        setupPageListener();

        new RequestDispatcher(this).start();

        // Global-layout listeners fire after a layout pass, when the buttons have real sizes and
        // positions.
        guildButton.getViewTreeObserver().addOnGlobalLayoutListener(new InitialPositionListener(this));
        videoButton.getViewTreeObserver().addOnGlobalLayoutListener(new IndicatorOffsetListener(this));
        // The layout listeners have not run yet at this point, so slideOffset still holds its
        // starting value of -1.
        currentIndex = slideOffset;
    }

    /**
     * 创建移动动画
     * 
     * @param fromXDelta 移动的起始 X 点
     * @param toXDelta 移动的结束 X 点
     */
    TranslateAnimation createSlideAnimation(float fromXDelta, float toXDelta) {
        // ABSOLUTE x values are pixel positions; both y values are 0 relative to self, so the
        // indicator moves only horizontally.
        slideAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromXDelta, Animation.ABSOLUTE, toXDelta,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideAnimation.setDuration(300);
        // fillAfter keeps the indicator at its end position once the 300 ms animation is over.
        slideAnimation.setFillAfter(true);
        // Records the end position so the next slide can start from it; for example, toXDelta
        // 240.7 stores 240.
        slideOffset = (int) toXDelta;
        return slideAnimation;
    }

    void sendUserLog() {

        getIntent().getIntExtra("_sub_id", -1);
        // When there is no "_sub_id" extra, the guild tab is opened and currentTab is 0.
        if (getIntent().getStringExtra("_sub_id") == null) {
            onClick(guildButton);
            currentTab = 0;
        } else if (getIntent().getStringExtra("_sub_id").equals(TAB_GUILD)) {
            onClick(guildButton);
            currentTab = 0;
        } else if (getIntent().getStringExtra("_sub_id").equals(TAB_SIGN)) {
            // The sign entry opens the comment button's page, with currentTab 2.
            onClick(commentButton);
            currentTab = 2;
        } else if (getIntent().getStringExtra("_sub_id").equals(TAB_COMMENT)) {
            // no tab is selected for the comment entry
        } else if (getIntent().getStringExtra("_sub_id").equals(TAB_VIDEO)) {
            onClick(videoButton);
            currentTab = 1;
        } else if (getIntent().getStringExtra("_sub_id").equals(TAB_ACTOR)) {
            // The actor entry also uses currentTab 2. If no branch matches, nothing is clicked and
            // currentTab stays 0.
            onClick(actorButton);
            currentTab = 2;
        }

    }

    void setupPageListener() {
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void hideDialWaitingView() {
        // Forwards to the current embedded activity; nothing happens when it is not a
        // ServerRequestActivity.
        ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
        if (activity instanceof ServerRequestActivity) {
            activity.hideDialWaitingView();
        }
    }

    @Override
    public void showDialWaitingView() {
        ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
        if (activity instanceof ServerRequestActivity) {
            activity.showDialWaitingView();
        }
    }

    @Override
    public boolean isDialWaitingViewShow() {
        // Reports false whenever the current embedded activity is not a ServerRequestActivity.
        ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
        if (activity instanceof ServerRequestActivity)
            return activity.isDialWaitingViewShow();
        return false;
    }

    @Override
    public void onClick(View v) {
        getCurrentActivity();
        // The whole handler, including the back button, acts only while the data manager reports a
        // logged-in user.
        if (AppBasic.getInstance().getDataManager().isLogin()) {
            if (v.getId() == R.id.right) {
                Intent intent = new Intent();
                intent.setClass(this, LinkDetailActivity.class);
                intent.putExtra("URL", guildType);
                intent.putExtra("isGuild", true);
                this.startActivity(intent);
                // Opens LinkDetailActivity with a custom enter and exit animation instead of the
                // default transition.
                overridePendingTransition(R.anim.show_regist, R.anim.exitalpha);
            } else if (v.getId() == R.id.radio_guild) {
                // Each tab's pager index matches its index in refreshActions.
                viewPager.setCurrentItem(0);
                refreshChildData();
            } else if (v.getId() == R.id.radio_sign_video) {
                viewPager.setCurrentItem(1);
                refreshChildData();
            } else if (v.getId() == R.id.radio_comment) {
                viewPager.setCurrentItem(2);
                refreshChildData();
            } else if (v.getId() == R.id.actor_message) {
                viewPager.setCurrentItem(2);
                // Only the actor tab recolors the buttons, making itself orange and the other
                // three the item color.
                guildButton.setTextColor(this.getResources().getColor(R.color.text_video_item));
                commentButton.setTextColor(this.getResources().getColor(R.color.text_video_item));
                videoButton.setTextColor(this.getResources().getColor(R.color.text_video_item));
                actorButton.setTextColor(this.getResources().getColor(R.color.text_orange));
                refreshChildData();
            }
            // 左上角点击效果
            if (v.getId() == R.id.title_left) {
                leftButton.setBackgroundResource(R.drawable.btn_left_end);
                finish();
            }

        }
    }

    @Override
    public void onDestroy() {
        if (signReceiver != null) {
            unregisterReceiver(signReceiver);
        }
        // isFinishing tells the manager whether the embedded activities are finishing along with
        // this one.
        localActivityManager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }

    // 进入活动界面时候调用
    private void registerSignReceiver() {
        signReceiver = new GuildDataReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melvetra.sigin_is_sucess");
        intentFilter.addCategory(Intent.CATEGORY_EMBED);
        registerReceiver(signReceiver, intentFilter);
    }

    /**
     * A whichValue of 0 adds the sub-view name and the value, so broadcastSignValue(0, 3) sends
     * "_item_guild_sigin_type" = 3; any other whichValue sends only the action and category.
     */
    private void broadcastSignValue(int whichValue, int value) {
        Intent guildSubIntent = new Intent();
        guildSubIntent.setAction("com.melvetra.get.sex.list");
        guildSubIntent.addCategory(Intent.CATEGORY_EMBED);
        switch (whichValue) {
        case 0:
            guildSubIntent.putExtra("_sub_view", "_item_guild_sigin_type");
            guildSubIntent.putExtra("_item_guild_sigin_type", value);
            break;
        default:
            break;
        }
        sendBroadcast(guildSubIntent);
    }

    @Override
    protected String getViewType() {
        // Reports the guild page target name as this screen's type and the guild id as its name.
        return PageTarget.guild.name();
    }

    @Override
    protected String getViewName() {
        return guildId;
    }

    /**
     * 刷新子界面数据
     */
    protected void refreshChildData() {

        // This local intent hides the guildIntent field; it carries only an action and a category.
        Intent guildIntent = new Intent();
        // get throws when currentTab is outside 0 to 2; the null check only skips null entries.
        String action = refreshActions.get(currentTab);
        if (action != null) {
            Log.d("GuildActivity", "refreshChildData-" + action);
            guildIntent.setAction(action);
            guildIntent.addCategory(Intent.CATEGORY_EMBED);
            sendBroadcast(guildIntent);
        }
    }

    public void clearTabState() {
    }

    View startTabActivity(String tab, Intent intent) {
        // Starts, or in single mode reuses, the embedded activity under the tab id and returns its
        // window's decor view for use as a pager page.
        return localActivityManager.startActivity(tab, intent).getDecorView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The embedded activities are resumed after this activity and paused after it in onPause.
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        localActivityManager.dispatchPause(isFinishing());
    }

    private void loadGuildInfo(String guildId) {
        // Fetches the guild detail synchronously, then overwrites its nav link before passing it
        // as "_url".
        this.guildDto = ServerErrorHandler.getGuildWs().getGuildDetail(guildId);
        guildDto.navLink.uri = "http://www.baidu.com/";
        Intent commentIntent = new Intent().setClass(appContext, Html5VideoActivity.class);
        commentIntent.putExtra("_url", guildDto.navLink.uri);
        // Adds the actor page as the third view; the pager sees it through the shared pageViews
        // list.
        pageViews.add(startTabActivity(TAB_ACTOR, commentIntent));
    }

    /**
     * Serves the views in pageViews in order, with each view acting as its own page key.
     */
    private class ViewListAdapter extends PagerAdapter {

        private List<View> views;

        ViewListAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // The view itself is returned as the key, which isViewFromObject then compares by
            // identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page whenever the data
            // set changes.
            return POSITION_NONE;
        }

    }

    /**
     * Like ViewListAdapter, but it inserts each page at child index 0 and keeps the default
     * item-position behaviour.
     */
    public class PageListAdapter extends PagerAdapter {

        public List<View> views;

        public PageListAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // As in ViewListAdapter, the page view is its own key.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

}
