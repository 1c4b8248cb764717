/*
 * Scratch-card reveal screen. onCreate builds an EraserViewGroup whose scratch layer uses a bitmap
 * from the image memory cache, fills the reward image and texts from intent extras, and starts a
 * diagonal light sweep. Whether an item reward exists is decided by the "_id" extra. That choice
 * is checked again when the last screen is reached, to decide on the view-items button and light
 * effect. The close button stays hidden until onReachLastScreen and the back key is ignored, so
 * leaving goes through that button.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.OnPageChangeListener;
import com.melvetra.HunterCommon.Widget.View.EraserViewGroup;
import com.melvetra.HunterCommon.Widget.View.Flip3DAnimation;

import java.util.ArrayList;

public class EraserLotteryActivity extends ServerRequestActivity implements
        Flip3DAnimation.FlipListener, OnPageChangeListener {

    // Instance constants
    public static final String EXTRA_ID = "_id";
    public static final String EXTRA_AWARD_TITLE = "_award_title";

    public static final String EXTRA_ITEM_ICON = "_item_Icon";
    public static final String EXTRA_ITEM_TITLE = "_item_title";

    public static final String EXTRA_INFO = "_info";
    public static final String EXTRA_ICON_FOR_LIST = "_iconForList";
    public static final String EXTRA_SOULBOUND = "_soulbound";
    public static final String EXTRA_BIND_TYPE = "_bindType";
    public static final String EXTRA_SHOW_SHARE = "_showshare";
    public static final String EXTRA_SHARE_INFO = "_shareInfo";

    public static final String EXTRA_BACKGROUND_ICON = "_backgroupIcon";

    /**
     * These extras carry image URIs: the up one becomes the scratch layer, the down one the centre
     * image and the bg one the background.
     */
    public static final String EXTRA_UP_ICON_CACHE = "_upiconcache";
    public static final String EXTRA_DOWN_ICON_CACHE = "_downiconcache";
    public static final String EXTRA_BG_ICON_CACHE = "_bgiconcache";

    public static final String EXTRA_BITMAP_UP_ICON_CACHE = "_bitmap_upiconcache";
    public static final String EXTRA_BITMAP_DOWN_ICON_CACHE = "_bitmap_downiconcache";

    public static final String EXTRA_BITMAP_ANIMATION = "_bitmap_animation";

    // Private constants
    private static final int DEFAULT_FLAG = 0;
    
    // Common Fields
    EraserViewGroup eraserView;
    String itemId;

    private boolean scratchedHalf = false;
    private boolean pendingStart = false;

    Handler handler = new Handler();
    Runnable delayedTask = new EraserLotteryTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getUpIconBitmap reads the intent, so the scratch bitmap is resolved before the view
        // exists; it may be null.
        eraserView = new EraserViewGroup(this, null, DEFAULT_FLAG,
                getUpIconBitmap());
        setContentView(eraserView);

        itemId = getIntent().getStringExtra(EXTRA_ID);

        // Both stay hidden until onReachLastScreen reveals them.
        eraserView.closeButton.setVisibility(View.INVISIBLE);
        eraserView.viewItemsButton.setVisibility(View.INVISIBLE);

        // 有item reward
        if (itemId != null) {
            String icon = getIntent().getStringExtra(EXTRA_ICON_FOR_LIST);
            bindImage(eraserView.innerImage, icon);

            String iconBackground = getIntent().getStringExtra(
                    EXTRA_DOWN_ICON_CACHE);
            // Null or empty URIs are skipped, leaving that view's existing image.
            if (iconBackground != null && iconBackground.length() > 0) {
                bindImage(eraserView.centerImage, iconBackground);
            }

            iconBackground = getIntent().getStringExtra(EXTRA_BG_ICON_CACHE);
            if (iconBackground != null && iconBackground.length() > 0) {
                bindImage(eraserView.backgroundView, iconBackground);
            }

            eraserView.lightView.setVisibility(View.INVISIBLE);
        } else { // 无item reward
            eraserView.centerImage.setImageResource(R.drawable.eraser_no_item);

            eraserView.lightView.setVisibility(View.GONE);
        }

        eraserView.topView.setEraseListener(this);

        String title = getIntent().getStringExtra(EXTRA_AWARD_TITLE);

        // Without an item title, the bottom text keeps whatever the view already shows.
        if (getIntent().getStringExtra(EXTRA_ITEM_TITLE) != null
                && getIntent().getStringExtra(EXTRA_ITEM_TITLE).length() > 0) {
            eraserView.bottomText.setText("获得 "
                    + getIntent().getStringExtra(EXTRA_ITEM_TITLE) + " !");
        }

        eraserView.titleView.setText(title);

        playTranslateAnimation();
    }

    private void playTranslateAnimation() {
        TranslateAnimation mTransAnim;

        // Moves from 1.5 parent sizes up and left of the image's origin to one parent size down
        // and right, so the light crosses the screen diagonally over two seconds.
        mTransAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                -1.5f, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT
                , -1.5f, Animation.RELATIVE_TO_PARENT, 1);
        mTransAnim.setDuration(2000);
        mTransAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        mTransAnim.setAnimationListener(new EraserLotteryAnimationListener(this));

        eraserView.moveLightImage.startAnimation(mTransAnim);
    }

    /**
     * Binds the URI to a throwaway ImageView so the image loader fetches it, then takes the first
     * bitmap cached in memory for that URI; returns null when the extra is missing or nothing is
     * cached yet.
     */
    private Bitmap getUpIconBitmap() {
        String iconBackground = getIntent().getStringExtra(EXTRA_UP_ICON_CACHE);

        ImageView image = new ImageView(this);
        bindImage(image, iconBackground);

        ArrayList<Bitmap> gifBgs = iconBackground == null ? null : (ArrayList) com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(iconBackground, imageLoader.getMemoryCache());
        if (iconBackground != null && gifBgs != null && !gifBgs.isEmpty()) {
            return gifBgs.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected boolean onRequest(ServerRequest request) {
        return true;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
        super.onRequestEnd(request, error);

        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int id, boolean fromUser) {
    }

    @Override
    protected String getErrorTitle(ServerRequest request) {
        return super.getErrorTitle(request);
    }

    @Override
    public void requestRefreshData() {
        // Queues request 0; onRequest does no work for it and just reports success.
        putNewRequest(0, 0);
    }

    @Override
    public void requestRefreshUI() {
    }

    @Override
    public void onScreenChanged(int newScreen) {
    }

    @Override
    public void onReachLastScreen() {
        // Close is offered in both cases; the view-items button and light animation only when an
        // item reward exists.
        eraserView.closeButton.setVisibility(View.VISIBLE);
        eraserView.closeButton.setOnClickListener(new EraserLotteryCloseListener(this));

        if (itemId != null) {
            eraserView.viewItemsButton.setVisibility(View.VISIBLE);
            eraserView.viewItemsButton.setOnClickListener(new EraserLotteryCardListener(this));
            eraserView.lightView.setVisibility(View.VISIBLE);

            eraserView.lightView.startAnimation();
        }
    }

    @Override
    public void onTouchDown(int screen) {
    }

    @Override
    public void onTouchUp(int screen) {
    }

    @Override
    public void onProgress(float progress) {
        // The flag is set once, on the first report above half (e.g. 0.51), and never cleared.
        if (progress > 0.5f && (!this.scratchedHalf)) {
            this.scratchedHalf = true;
        }
    }

    /**
     * Does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
