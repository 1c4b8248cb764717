/*
 * Shows a store's post list with a sign-in panel above it, built on CommentListActivity's request
 * and paging machinery. onCreate reads the store id, name and guild id from the intent, binds the
 * views and registers two broadcast receivers, which onDestroy unregisters. Server work arrives in
 * onRequest by request id: one id checks today's sign-in and then fetches check-in records, and
 * another performs the sign-in itself. Results that change the UI are never applied there directly
 * but posted to mHandler as helper runnables. getRequestParam supplies each page of posts for the
 * inherited list.
 */
package com.melvetra.HunterCommon.Store;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.Guild.GuildHScrollView;
import com.melvetra.HunterCommon.Guild.GuildSignInAdapter;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.Widget.Activity.CommentListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.View.ImageListView;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.BooleanDto;
import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.PostbarDto;
import th.ellazo.service2.dto.enums.DtoCommentTargetType;
import th.ellazo.service2.dto.enums.DtoQueryDirection;
import th.ellazo.service2.dto.enums.DtoSignInSource;

@SuppressLint("ClickableViewAccessibility")
public class StoreCommentActivity extends CommentListActivity {
    /**
     * Broadcast action the comment receiver is registered for in onCreate.
     */
    private final String commentIdAction = "_comment_id";
    public static final int REQUEST_CODE = 1;
    private float touchLastY;
    /**
     * Starts at -1 until createSlideAnimation stores the target offset of the last slide it built.
     */
    int slideOffsetY = -1;
    String targetId;
    /**
     * While null, both the sign-in and the check-in list requests send PointDto(0, 0) in its
     * place.
     */
    public PointDto location = null;
    String guildId;
    String pendingName = null;
    boolean refreshRequested = false;
    BooleanDto signInResult = null;
    Button userContentButton;
    ImageView userIconView;
    EditText contentEditText;
    View userPanel;
    LinearLayout listHeadView;
    Button signInButton;
    ImageListView commentList;
    LayoutInflater layoutInflater;
    Button guildSignInButton;
    TextView signText;
    View signTitleView;
    GuildSignInAdapter guildHelper;
    GuildHScrollView horizontalScrollView;
    /**
     * Holds at most four records copied from checkInPage; it is cleared and refilled on each load
     * so the adapter never shows stale entries.
     */
    List<CheckInDto> checkInRecords = new ArrayList<CheckInDto>();
    TranslateAnimation slideAnimation;
    float scrollOffset;
    BroadcastReceiver commentReceiver, refreshReceiver;
    /**
     * Only matters when the page has four or more records: it decides whether the fourth one is
     * shown.
     */
    boolean showFourthRecord = false;
    private float touchStartX, touchStartY, dragDistance, touchLastX, dragThreshold;
    private String storeName = null;

    @Override
    protected Object getRequestParam(ServerRequest request) {
        // The store's posts (source type 0, as the reply screen posts them), newest first.
        // request.result is passed through as the last id, so it must hold a String or null
        // before this runs, or the cast throws ClassCastException.
        PageDto<PostbarDto> page = new PageDto<PostbarDto>();
        page.records = CityConfig.getPostbar().listPosts(getCommentTargetId(), 0, 0, (String) request.result);
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers registered in onCreate are unregistered in onDestroy; the pairs must stay
        // matched, because unregisterReceiver throws IllegalArgumentException for a receiver that
        // was never registered.
        registerRefreshReceiver();
        this.targetId = getIntent().getStringExtra("_id");
        layoutInflater = getLayoutInflater();
        listHeadView = (LinearLayout) layoutInflater.inflate(
                R.layout.list_head_view, null);
        // Guild id arrives under the key GuildActivity defines, not under "_id".
        guildId = getIntent().getStringExtra(GuildActivity.signExtraKey);
        horizontalScrollView = (GuildHScrollView) findViewById(R.id.live_horizontalScrollView);
        contentEditText = (EditText) findViewById(R.id.contentView);
        signTitleView = findViewById(R.id.guild_sign_title);
        storeName = getIntent()
                .getStringExtra("_name");
        userContentButton = (Button) findViewById(R.id.user_content_view);
        userIconView = (ImageView) findViewById(R.id.user_icon);
        commentList = (ImageListView) findViewById(R.id.list);
        commentReceiver = new StoreCommentReplyReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(commentIdAction);
        registerReceiver(commentReceiver, intentFilter);
        // The sign buttons must be looked up here before their listeners are attached; initHeader
        // then relies on userIconView, which was found above.
        bindSignViews();
        initHeader();
        userContentButton.setOnClickListener(new StoreCommentClickListener(this));
    }

    @Override
    public void onDestroy() {
        // The two receivers are removed before super.onDestroy so no broadcast reaches a destroyed
        // activity.
        unregisterReceiver(commentReceiver);
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * Slides the title up by its own height over 500 ms. It acts only when the title is visible,
     * so repeated calls do not restart the animation. Visibility is set to 8 (View.GONE) first,
     * which is the state showSignTitle checks for.
     */
    private void hideSignTitle() {
        if (signTitleView.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                    TranslateAnimation.RELATIVE_TO_SELF, -1F);
            translateAnimation1.setDuration(500L);
            signTitleView.setVisibility(8);
            signTitleView.startAnimation(translateAnimation1);
        }
    }

    /**
     * Mirror of hideSignTitle: the title drops in from one height above its place and is set to 0
     * (View.VISIBLE), so a later hideSignTitle call will act on it again.
     */
    private void showSignTitle() {
        if (signTitleView.getVisibility() == View.GONE) {
            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                    TranslateAnimation.RELATIVE_TO_SELF, -1F,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
            translateAnimation1.setDuration(500L);
            signTitleView.setVisibility(0);
            signTitleView.startAnimation(translateAnimation1);
        }
    }

    /**
     * Opens the reply screen in comment mode for this store, passing its id and name and an empty
     * photo selection, with a custom enter and exit transition.
     */
    void initFooter() {
        Intent intent = new Intent();
        intent.setClass(this, GuildCommentReplyActvity.class);

        intent.putExtra("_id", targetId);
        intent.putExtra("_name", storeName);
        intent.putExtra("select_photos", "");
        intent.putExtra(GuildCommentReplyActvity.EXTRA_REPLY,
                GuildCommentReplyActvity.EXTRA_COMMENT);
        startActivity(intent);
        overridePendingTransition(R.anim.show_regist, R.anim.exitalpha);
    }

    /**
     * Shows the avatar saved in preferences, or the default profile drawable when none is stored.
     */
    void initHeader() {
        String profileImage = AppPrefs.getUserAvatar(this);
        if (profileImage != null)
            bindImage(this.userIconView, profileImage);
        else {
            userIconView.setImageDrawable(getResources().getDrawable(R.drawable.profile_photo_default));
        }
    }

    @Override
    public void requestRefreshData() {
        // The flag only ever goes from false to true, recording that at least one refresh was
        // asked for; the reload itself is always left to the parent.
        if (!refreshRequested) {
            refreshRequested = true;
        }
        super.requestRefreshData();
    }

    @Override
    protected RequestAbsListActivity<PostbarDto>.PageResult requestPage(String targetType,
            DtoQueryDirection queryDirection, String id) {
        return super.requestPage(targetType, queryDirection, id);
    }

    /**
     * A broadcast with either action reaches refreshReceiver. Adding the EMBED category lets
     * broadcasts that carry it still match, since every category on an intent must appear in the
     * filter, while broadcasts without categories match too.
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new StoreCommentRefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("WN_GUILDFRAME_REFRESH_STORECOMMENT");
        intentFilter.addAction("WN_GUILDFRAME_REFRESH_STORECOMMENT_FORCE");
        intentFilter.addCategory("android.intent.category.EMBED");
        registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * The layout listener stays attached, so it runs on every global layout pass of the sign
     * button, not just the first.
     */
    private void bindSignViews() {
        signText = (TextView) findViewById(R.id.sing_text);
        signInButton = (Button) findViewById(R.id.sign_in);
        guildSignInButton = (Button) findViewById(R.id.guild_sign_in_btn);
        signInButton.getViewTreeObserver()
                .addOnGlobalLayoutListener(new StoreCommentLayoutListener(this));
        guildSignInButton.setOnClickListener(new StoreCommentSigninClickListener(this));
        signInButton.setOnClickListener(new StoreCommentReloadClickListener(this));
    }

    /**
     * For request id 3840, the sign-in state is loaded and the parent still runs afterward. For id
     * 1, the sign-in happens here and true is returned without calling the parent. Any other id is
     * left to CommentListActivity.
     */
    @Override
    protected boolean onRequest(ServerRequest request) {
        if (request.requestId == 3840) {
            loadSignInInfo();
        } else if (request.requestId == 1) {
            // Signs in to this store with the Npc source. The hide runnable is posted to the UI
            // thread only when the response carries info; otherwise nothing visible changes.
            if (ServerErrorHandler.getSignWs().signIn(
                    this.targetId, this.location == null ? new PointDto(0D, 0D)
                            : this.location, DtoSignInSource.Npc).info != null)
                mHandler.post(new StoreCommentHideRunnable(this));
            return true;
        }
        return super.onRequest(request);
    }

    /**
     * Builds a 5000 ms slide whose first pair moves along x in absolute pixels from fromY to toY,
     * with no y movement, and fillAfter keeps the view at the end point. slideOffsetY records toY
     * truncated toward zero, so 12.7 becomes 12.
     */
    private TranslateAnimation createSlideAnimation(float fromY, float toY) {
        this.slideAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, fromY,
                TranslateAnimation.ABSOLUTE, toY,
                TranslateAnimation.RELATIVE_TO_SELF, 0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0F);
        slideAnimation.setDuration(5000L);
        slideAnimation.setFillAfter(true);
        slideOffsetY = (int) toY;
        return slideAnimation;
    }

    /**
     * True when the last check-in page has no records, whether null or empty; loadCheckInRecords
     * stops early on it.
     */
    boolean isGeneralXList() {
        return (this.checkInPage.records == null)
                || (this.checkInPage.records.size() == 0);
    }

    /**
     * Replaced wholesale by each getSignInList result; it starts as an empty page so
     * isGeneralXList can be called before any load.
     */
    PageDto<CheckInDto> checkInPage = new PageDto<CheckInDto>();

    /**
     * Asks whether today's sign-in happened for this store. A null answer skips both the
     * visibility update and the check-in list. Otherwise the visibility change is posted to the UI
     * thread and the records are fetched in the same call.
     */
    private void loadSignInInfo() {
        signInResult = ServerErrorHandler
                .getSignWs()
                .hadSignedInToday(DtoSignInSource.Npc, getCommentTargetId(),
                        "");
        if (this.signInResult != null) {
            this.mHandler.post(new StoreCommentVisibilityRunnable(this));
            loadCheckInRecords();
        }
    }

    /**
     * Fetches the first check-in page, starting from offset 0, at the known location or at 0,0. It
     * then copies a preview into checkInRecords. With six records it copies the first three, or
     * four when showFourthRecord is set; with two records it copies both. The adapter update is
     * posted through mHandler so the list changes on the UI thread.
     */
    final void loadCheckInRecords() {
        this.checkInPage = ServerErrorHandler.getSignWs().getSignInList(
                DtoSignInSource.Npc, this.targetId,
                this.location == null ? new PointDto(0D, 0D) : this.location,
                Long.valueOf(0L), null);
        if (isGeneralXList())
            return;
        this.checkInRecords.clear();
        if (this.checkInPage.records.size() >= 4) {
            this.checkInRecords.add(this.checkInPage.records.get(0));
            this.checkInRecords.add(this.checkInPage.records.get(1));
            this.checkInRecords.add(this.checkInPage.records.get(2));
            if (this.showFourthRecord)
                this.checkInRecords.add(this.checkInPage.records.get(3));
        } else {
            this.checkInRecords.addAll(this.checkInPage.records);
        }
        mHandler.post(new StoreCommentAdapterRunnable(this));
    }

}
