/*
 * Builds a scratch-card panel in code: a background scaled to seven eighths of the display width,
 * with a title, close button, dashed frame, light views, a ScratchView top layer, a moving light
 * and a button placed on it. The constructor reads display metrics and the status bar height,
 * derives the background size and its centering offsets, then creates the children. There is no
 * onMeasure override, so onLayout measures each child with exact sizes before placing it, all as
 * fractions of bgHeight and bgWidth. Some layout steps write the shared fields lightSize,
 * innerSize and titleHeight that later steps read.
 */
package com.melvetra.HunterCommon.Widget.View;

import java.lang.reflect.Field;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import General.util.BitmapHelper;

public class EraserViewGroup extends ViewGroup {

    public Context context;

    public Bitmap topBitmap;

    int screenHeight;
    int screenWidth;

    int bgWidth;
    int bgHeight;
    public int getBgHeight() {
        return bgHeight;
    }

    public int getBgWidth() {
        return bgWidth;
    }

    int gapHorizontal;
    int gapVertical;

    int titleHeight;
    /**
     * Also stores its result in titleHeight, which the bottom text layout reads; bgHeight 1316
     * gives 1316*15/38 = 519. With bgHeight 0 the stored value, initially 0, is returned.
     */
    public int getInnerSize() {
        if (bgHeight != 0) {
            titleHeight = bgHeight * 15 / 38;
        }
        return titleHeight;
    }

    public int getInnerWidth() {
        return getInnerSize();
    }
    int spareSize;
    int lightSize;
    /**
     * Caches into lightSize as well; bgHeight 1316 gives 1316*11/19 = 761.
     */
    public int getLightSize() {
        if (bgHeight != 0) {
            lightSize = bgHeight * 11 / 19;
        }
        return lightSize;
    }

    int innerSize;

    public EraserViewGroup(Context context) {
        this(context, null, 0, null);
    }

    public EraserViewGroup(Context context, AttributeSet attrs) {
        this(context, null, 0, null);
    }

    public EraserViewGroup(Context context, AttributeSet attrs, int defStyle, Bitmap topBitmap) {
        super(context, attrs, defStyle);
        this.topBitmap = topBitmap;

        this.context = context;
        // Lets gapVertical center the background in the space below the status bar; it is 0 when
        // the reflective lookup fails.
        int barHeight = getStatusBarHeight();
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;

        // aspectRatio's initializer runs before this constructor body even though it is declared
        // further down, so ratio already holds about 1.39 here.
        float ratio = aspectRatio;
        // A 1080-pixel-wide display gives bgWidth 945 and bgHeight (int)(945 * 1.3928572) = 1316.
        bgWidth = outMetrics.widthPixels * 7 / 8;
        bgHeight = (int) (bgWidth * ratio);

        // With a 1080 by 1920 display and a 60-pixel status bar, gapHorizontal is 67 and
        // gapVertical is (1920 - 1316 - 60) / 2 = 272; every position in onLayout adds these.
        gapHorizontal = (screenWidth - bgWidth) / 2;
        gapVertical = (screenHeight - bgHeight - barHeight) / 2;

        setBackgroundColor(getResources().getColor(R.color.background_shadow));

        log("statusBarHeight:" + barHeight);
        log("screenHeight:" + screenHeight);
        log("screenWidth:" + screenWidth);
        log("bgWidth:" + bgWidth);
        log("bgHeight:" + bgHeight);
        log("gapHorizontal:" + gapHorizontal);
        log("gapVertical:" + gapVertical);

        // Must follow the size calculations, since the scaled background and the light sizes
        // derive from bgWidth and bgHeight.
        createChildViews();
    }

    /**
     * height-to-width ratio of the background
     */
    float aspectRatio = 1.3928572F;
    public ImageView backgroundView;
    public TextView titleView;
    public Button closeButton;
    public ImageView centerImage;
    public ScratchView topView;
    public FrameLayout moveContainer;
    public ImageView moveLightImage;
    public Button viewItemsButton;
    public TextView bottomText;
    public EraserLightView lightView;
    ImageView squareLine;

    /**
     * Children are added in drawing order, so later ones paint over earlier ones: the top view
     * covers the center and inner images and the bottom text, and the move container and button
     * sit above it.
     */
    private void createChildViews() {
        backgroundView = new ImageView(context);
        backgroundView.setImageDrawable(BitmapHelper.createScaledDrawable(context, getResources()
                .getDrawable(R.drawable.eraser_lottery_bg), bgWidth, bgHeight));
        addView(backgroundView);

        titleView = new TextView(context);
        titleView.setText("示例活动");
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.eraser_title));
        addView(titleView);

        closeButton = new Button(context);
        closeButton.setBackgroundResource(R.drawable.btn_eraser_close_selector);
        closeButton.setGravity(Gravity.CENTER);
        addView(closeButton);

        squareLine = new ImageView(context);
        squareLine.setImageResource(R.drawable.dashed_line);
        addView(squareLine);

        centerImage = new ImageView(context);
        addView(centerImage);

        // Both sizes come from getLightSize, so the light images are 1.5 times lightSize square,
        // matching the size onLayout gives this view.
        lightView = new EraserLightView(context, null, 0, getLightViewSize(), getLightSize());
        addView(lightView);

        innerImage = new ImageView(context);
        addView(innerImage);

        bottomText = new TextView(context);
        bottomText.setGravity(Gravity.CENTER);
        bottomText.setSingleLine(true);
        bottomText.setTextSize(15);
        bottomText.setTextColor(getResources().getColor(R.color.oranger));
        addView(bottomText);

        // Without a supplied bitmap, the default top drawable is converted to a bitmap instead.
        if (topBitmap != null)
            topView = new ScratchView(context, topBitmap, getLightViewSize(), getLightSize());
        else {
            topView = new ScratchView(context, BitmapHelper.drawableToBitmap(getResources().getDrawable(R.drawable.eraser_top_def)), getLightViewSize(), getLightSize());
        }
        addView(topView);

        moveContainer = new FrameLayout(context);
        moveLightImage = new ImageView(context);
        moveLightImage.setImageResource(R.drawable.eraser_move_light);
        moveContainer.addView(moveLightImage);
        addView(moveContainer);

        viewItemsButton = new Button(context);
        viewItemsButton.setText("查看物品");
        viewItemsButton.setBackgroundResource(R.drawable.btn_eraser_selector);
        viewItemsButton.setGravity(Gravity.CENTER);
        viewItemsButton.setTextColor(getResources().getColor(R.color.oranger));
        addView(viewItemsButton);

    }

    public int getLightViewSize() {
        return getLightSize();
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        log("call onLayout");

        /** layout the background image */
        if (backgroundView != null) {
            backgroundView.measure(MeasureSpec.makeMeasureSpec(bgWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bgHeight, MeasureSpec.EXACTLY));
            backgroundView.layout(gapHorizontal, gapVertical, gapHorizontal + bgWidth, gapVertical + bgHeight);
        }
        /** layout the close button */
        if (closeButton != null) {
            // At bgHeight 1316 the button is 103 square, inset by 103/4 = 25 from the background's
            // top and right edges.
            int size = bgHeight * 3 / 38;
            closeButton.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            closeButton.layout(gapHorizontal + bgWidth - size - size / 4, gapVertical + size / 4, gapHorizontal + bgWidth - size / 4, gapVertical + size + size / 4);
        }

        /** layout the title view */
        if (titleView != null) {
            // A strip bgHeight/19 tall (69 at bgHeight 1316) across the full background width,
            // starting half that below its top.
            int gap = bgHeight / 19;
            int h = gap;
            int w = bgWidth;
            titleView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            titleView.layout(gapHorizontal, gapVertical + gap / 2, gapHorizontal + bgWidth, gapVertical + gap / 2 + h);
        }

        /** layout the center image */
        if (centerImage != null) {
            int size = getLightSize();
            // These field writes feed the later blocks: the top view and move container take
            // innerSize as their width, and the remaining blocks read lightSize.
            lightSize = size;
            innerSize = lightSize;
            
            // With bgWidth 945 and lightSize 761 this is (945 - 761) / 8 = 23, so the dashed frame
            // is 807 wide and starts 23 above the image row.
            int spareSize = (bgWidth - lightSize) / 8;
            int dashedLineHeight = lightSize + spareSize;
            int dashedLineWidth = lightSize + spareSize * 2;
            squareLine.measure(MeasureSpec.makeMeasureSpec(dashedLineWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dashedLineHeight, MeasureSpec.EXACTLY));
            squareLine.layout((bgWidth - dashedLineWidth) / 2 + gapHorizontal, gapVertical + bgHeight * 9 / 38 - spareSize, (bgWidth - dashedLineWidth) / 2
                    + gapHorizontal + dashedLineWidth, gapVertical + bgHeight * 9 / 38 + dashedLineHeight);
            
            centerImage.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            // Centered horizontally with its top at bgHeight*9/38 below the background top (311 at
            // 1316); the following blocks all position from this row.
            centerImage.layout((bgWidth - size) / 2 + gapHorizontal, gapVertical + bgHeight * 9 / 38, (bgWidth - size) / 2 + gapHorizontal + size, gapVertical
                    + bgHeight * 9 / 38 + size);
        }
        if (innerImage != null) {
            /** layout the inner image */
            int size = getInnerSize();
            innerImage.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            // Centered inside the center image's square: with lightSize 761 and size 519 it sits
            // (761 - 519) / 2 = 121 below the row.
            innerImage.layout((bgWidth - size) / 2 + gapHorizontal, gapVertical + bgHeight * 9 / 38 + (lightSize - size) / 2,
                    (bgWidth - size) / 2 + gapHorizontal + size, gapVertical + bgHeight * 9 / 38 + (lightSize - size) / 2 + size);
        }

        if (bottomText != null) {
            int bottomTextHeight = bgHeight / 20;
            int bottomTextWidth = getInnerWidth();
            bottomText.measure(MeasureSpec.makeMeasureSpec(bottomTextWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottomTextHeight, MeasureSpec.EXACTLY));
            // Its top equals the inner image's bottom edge, since getInnerWidth has just set
            // titleHeight to the inner size.
            bottomText.layout((bgWidth - bottomTextWidth) / 2 + gapHorizontal, gapVertical + bgHeight * 9 / 38 + (lightSize - titleHeight) / 2 + titleHeight,
                    (bgWidth - bottomTextWidth) / 2 + gapHorizontal + bottomTextWidth, gapVertical + bgHeight * 9 / 38 + (lightSize - titleHeight) / 2 + titleHeight
                            + bottomTextHeight);
        }

        if (lightView != null) {
            // 1.5 times lightSize (1141 at 761), raised by lightSize/4 so its center matches the
            // center image's center; it can be wider than the background.
            int size = lightSize * 3 / 2;
            lightView.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            lightView.layout((bgWidth - size) / 2 + gapHorizontal, gapVertical + bgHeight * 9 / 38 - lightSize / 4, (bgWidth - size) / 2 + gapHorizontal + size, gapVertical
                    + bgHeight * 9 / 38 + size - lightSize / 4);
        }

        /** layout the top view */
        if (topView != null) {
            // Same rectangle as the center image, because innerSize was set equal to lightSize
            // above.
            int bitmapHeight = lightSize;
            int bitmapWidth = innerSize;
            topView.measure(MeasureSpec.makeMeasureSpec(bitmapWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY));
            topView.layout((bgWidth - bitmapWidth) / 2 + gapHorizontal, gapVertical + bgHeight * 9 / 38, (bgWidth - bitmapWidth) / 2 + gapHorizontal + bitmapWidth,
                    gapVertical + bgHeight * 9 / 38 + bitmapHeight);
        }

        /** layout the move view */
        if (moveContainer != null) {
            int bitmapHeight = lightSize;
            int bitmapWidth = innerSize;
            moveContainer.measure(MeasureSpec.makeMeasureSpec(bitmapWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY));
            moveContainer.layout((bgWidth - bitmapWidth) / 2 + gapHorizontal, gapVertical + bgHeight * 9 / 38, (bgWidth - bitmapWidth) / 2 + gapHorizontal + bitmapWidth,
                    gapVertical + bgHeight * 9 / 38 + bitmapHeight);

            // Twice the container's size, so the light image can extend past the scratch area. Set
            // only when the size changes: setting them asks for another layout pass each time.
            if (moveLightImage.getLayoutParams() == null || moveLightImage.getLayoutParams().width != 2 * bitmapWidth)
                moveLightImage.setLayoutParams(new FrameLayout.LayoutParams(
                        2 * bitmapWidth, 2 * bitmapHeight));

            moveLightImage.measure(MeasureSpec.makeMeasureSpec(2 * bitmapWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2 * bitmapHeight,
                    MeasureSpec.EXACTLY));
        }

        if (viewItemsButton != null) {
            // 103 by 399 at bgHeight 1316 and bgWidth 945, with its top at 33/38 of the background
            // height.
            int bh = bgHeight * 3 / 38;
            int bw = bgWidth * 11 / 26;
            viewItemsButton.measure(MeasureSpec.makeMeasureSpec(bw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bh, MeasureSpec.EXACTLY));
            viewItemsButton.layout((bgWidth - bw) / 2 + gapHorizontal, gapVertical + bgHeight * 33 / 38, (bgWidth - bw) / 2 + gapHorizontal + bw, gapVertical + bgHeight
                    * 33 / 38 + bh);
        }

    }

    public ImageView innerImage;

    private void log(String string) {
        Log.i("eraser", string);
    }

    /** reads the hidden status_bar_height dimension through reflection */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, parsed from its string form and resolved to pixels;
            // any exception is printed and leaves the result at 0.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
}
