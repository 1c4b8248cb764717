/*
 * A list footer whose inflated content starts at zero height and is grown by its owner through
 * setContentHeight, with a hint text and progress bar that setState switches among normal, ready
 * and loading. Layout, colors and font size come from XListViewConfig; the hint and progress views
 * are optional in that layout and each use of them is null-checked.
 */
package General.View;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.general.lib.R;

public class XListViewFooter extends LinearLayout
{
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View progressBar;
    private TextView hintView;

    private LinearLayout contentView;

    private int state = STATE_NORMAL;

    public XListViewFooter(XListViewConfig config)
    {
        super(config.getContext());

        initView(config);
    }

    private void initView(XListViewConfig config)
    {
        //footer 高度
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

        // A height of 0 keeps the footer collapsed until setContentHeight enlarges it.
        contentView = (LinearLayout) LayoutInflater.from(config.getContext()).inflate(config.footerLayoutRes, null);
        addView(contentView, params);

        // Bottom gravity anchors the content to the footer's bottom edge.
        setGravity(Gravity.BOTTOM);

        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.xlistview_footer_content);
        if(layout != null)
            layout.setBackgroundColor(config.footerBgColor);

        hintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
        if(hintView != null)
        {
            hintView.setTextColor(config.footerFontColor);
            // Font size is applied in raw pixels.
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.footerFontSize);
        }

        progressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
    }

    public void setState(int state)
    {
        // Repeated calls with the current state change nothing.
        if (state == this.state)
        {
            return;
        }
        if (progressBar != null)
        {
            // The progress bar shows only while loading and stays invisible, still taking its
            // space, in the other states.
            if (state == STATE_LOADING)
            {
                progressBar.setVisibility(View.VISIBLE);
            } else
            {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        if (hintView != null)
        {
            switch (state)
            {
                case STATE_NORMAL:
                    hintView.setText(R.string.xlistview_footer_hint_normal);
                    break;
                case STATE_READY:
                    if (this.state != STATE_READY)
                    {
                        hintView.setText(R.string.xlistview_footer_hint_ready);
                    }
                    break;
                case STATE_LOADING:
                    hintView.setText(R.string.xlistview_header_hint_loading);
                    break;
                default:
                    break;
            }
        }
        // Stored last so the branches above compare against the previous state.
        this.state = state;
    }

    public void setContentHeight(int height)
    {
        // Negative heights are clamped to 0.
        if(height < 0)
            height = 0;
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.height = height;
        if(contentView != null)
            contentView.setLayoutParams(layoutParams);
    }

    public int getContentHeight()
    {
        // Returns the laid-out height, which can lag a height just set until the next layout pass.
        return contentView != null ? contentView.getHeight() : 0;
    }

}
