/*
 * Pull-down header whose inflated layout sits in a LinearLayout with bottom gravity and starts at
 * height 0. XListView grows and shrinks it through setVisibleHeight while dragging and animating.
 * setState switches among normal, ready and loading. Loading hides the arrow and shows the
 * progress bar. The other two show the arrow and turn it 180 degrees as the pull crosses the ready
 * line. Views missing from a custom layout are tolerated by null checks.
 */
package General.View;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.general.lib.R;

public class XListViewHeader extends LinearLayout {
    /**
     * normal status
     */
    public final static int STATE_NORMAL = 0;
    /**
     * ready for refresh
     */
    public final static int STATE_READY = 1;
    /**
     * refreshing
     */
    public final static int STATE_LOADING = 2;

    private LinearLayout contentView;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;
    private Animation rotateUp;
    private Animation rotateDown;
    private final int rotateDuration = 180;

    /**
     * Starts at STATE_NORMAL to match the unrotated arrow, so a first setState(STATE_NORMAL)
     * returns at once.
     */
    private int state = STATE_NORMAL;

    public XListViewHeader(XListViewConfig config) {
        super(config.getContext());
         initViews(config);
    }

    /**
     * 初始化控件，加载HeaderView所用的Layout
     */
    private void initViews(XListViewConfig config) {
        // Height 0 keeps the header collapsed until setVisibleHeight opens it.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        contentView = (LinearLayout) LayoutInflater.from(config.getContext()).inflate(
                config.headerLayoutRes, null);

        addView(contentView, lp);
        setGravity(Gravity.BOTTOM);

        RelativeLayout contentContainer = (RelativeLayout) contentView
                .findViewById(R.id.xlistview_header_content);
        // Background and text colours are applied only to the views that the chosen layout
        // actually contains.
        if (contentContainer != null) {
            contentContainer.setBackgroundColor(config.headerBgColor);
        }

        TextView headerTitle = (TextView) contentView.findViewById(R.id.xlistview_header_time);
        if (headerTitle != null) {
            headerTitle.setTextColor(config.headerFontColor);
        }
        TextView headerDescLabel = (TextView) contentView.findViewById(R.id.xlistview_header_last_time);
        if (headerDescLabel != null) {
            headerDescLabel.setTextColor(config.headerFontColor);
        }
        // These lookups search the whole header, including the inflated content. They can return
        // null for a custom layout, and every later use checks for that.
        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        if (hintView != null) {
            hintView.setTextColor(config.headerFontColor);
            // The size is taken as pixels, matching the getDimensionPixelSize read in XListView.
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.headerFontSize);
        }
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Rotation pivots on the view's centre. setFillAfter holds the end angle, so rotateUp
        // leaves the arrow turned by -180 degrees and rotateDown brings it back to 0, each over
        // 180 ms.
        rotateUp = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    public void setState(int newState) {
        // A repeated state returns at once, so animations and texts change only on real
        // transitions.
        if (newState == state) {
            return;
        }

        // Arrow and progress bar visibility depends only on whether the new state is loading.
        if (newState == STATE_LOADING) {
            if (arrowView != null) {
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (arrowView != null) {
                arrowView.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        switch (newState) {
            case STATE_NORMAL:
                // Leaving READY turns the arrow back down; leaving LOADING only clears any held
                // animation.
                if (state == STATE_READY && arrowView != null) {
                    arrowView.startAnimation(rotateDown);
                }
                if (state == STATE_LOADING && arrowView != null) {
                    arrowView.clearAnimation();
                }
                if (hintView != null) {
                    hintView.setText(R.string.xlistview_header_hint_normal);
                }
                break;
            case STATE_READY:
                if (state != STATE_READY) {
                    if (arrowView != null) {
                        // Clearing the held rotation first makes rotateUp start from the arrow's
                        // resting angle.
                        arrowView.clearAnimation();
                        arrowView.startAnimation(rotateUp);
                    }
                    if (hintView != null) {
                        hintView.setText(R.string.xlistview_header_hint_ready);
                    }
                }
                break;
            case STATE_LOADING:
                if (hintView != null) {
                    hintView.setText(R.string.xlistview_header_hint_loading);
                }
                break;
        }
        // The state is recorded last, because the cases above compare against the previous value.
        state = newState;
    }

    /**
     * 设置此组件可见的高度
     *
     */
    public void setVisibleHeight(int height) {
        // Upward drags can produce negative heights, and those are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = height;
        if (contentView != null) {
            contentView.setLayoutParams(lp);
        }
    }

    /**
     * 此组件显示高度
     *
     */
    public int getVisibleHeight() {
        // Returns the laid-out height, which can lag behind the last setVisibleHeight until the
        // next layout pass.
        return contentView != null ? contentView.getHeight() : 0;
    }
}
