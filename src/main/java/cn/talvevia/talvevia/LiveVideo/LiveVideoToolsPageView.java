/*
 * One page of the tools pager: a RelativeLayout that inflates the tools page layout into itself.
 * LiveVideoToolsScrollView finds the page's six item slots in it by id.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.talvevia.talvevia.R;

public class LiveVideoToolsPageView extends RelativeLayout
{
    public LiveVideoToolsPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.live_video_tools_pageview, this, true);
    }

    public LiveVideoToolsPageView(Context context)
    {
        this(context, null);
    }
}
