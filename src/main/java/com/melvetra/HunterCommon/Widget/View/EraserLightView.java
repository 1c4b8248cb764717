/*
 * Stacks four light images in one frame, each centered, and animates them together: the frame
 * rotates while each image runs its own animation resource. The four-argument constructor sizes
 * every image at 1.5 times the given sizes. The shorter constructors pass zeros, so their images
 * keep default frame parameters.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvetra.HunterCommon.R;

public class EraserLightView extends FrameLayout {

    int lightWidth = 0;
    int lightHeight = 0;

    public EraserLightView(Context context, AttributeSet attrs, int defStyle, int viewSize, int lightSize) {
        super(context, attrs, defStyle);
        // Set before createLightViews, which builds images with it; the arrays below are already
        // filled because field initializers run before this body.
        this.context = context;
        // With lightSize 100 and viewSize 120 this gives images 150 wide and 180 high.
        lightWidth = (int) (1.5f * lightSize);
        lightHeight = (int) (1.5f * viewSize);
        createLightViews();
    }

    public EraserLightView(Context context) {
        this(context, null, 0, 0, 0);
    }

    public EraserLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0, 0);
    }

    Context context;

    AnimationSet animationSet;

    int[] lightAnimations = { R.anim.light_scale_s_1, R.anim.light_scale_s_2, R.anim.light_scale_s_3, R.anim.light_scale_s_4 };
    int[] lightDrawables = { R.drawable.eraser_rotate_light1, R.drawable.eraser_rotate_light2, R.drawable.eraser_rotate_light3,
            R.drawable.eraser_rotate_light4 };

    private void createLightViews() {
        for (int i = 0; i < lightDrawables.length; i++) {
            ImageView view = new ImageView(context);
            // Skipped when either size is 0; addView then gives the image default frame
            // parameters.
            if (lightHeight != 0 && lightWidth != 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lightWidth, lightHeight, Gravity.CENTER);
                view.setLayoutParams(params);
                view.measure(MeasureSpec.makeMeasureSpec(lightWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lightHeight, MeasureSpec.EXACTLY));
            }
            view.setImageResource(lightDrawables[i]);
            addView(view);
        }
    }

    public void startAnimation() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.light_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        setAnimation(rotateAnimation);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotateAnimation);

        // Child i reads lightAnimations[i], so there can be no more children than its four
        // entries; the set gathers the rotation and every child animation before start is called
        // on it.
        for (int i = 0; i < getChildCount(); i++) {
            Animation aliphaAnimation = AnimationUtils.loadAnimation(context, lightAnimations[i]);
            aliphaAnimation.setInterpolator(new LinearInterpolator());
            getChildAt(i).setAnimation(aliphaAnimation);
            animationSet.addAnimation(aliphaAnimation);
        }
        animationSet.start();
    }

}
