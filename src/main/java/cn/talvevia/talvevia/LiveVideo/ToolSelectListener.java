/*
 * Keeps one selected tool on the activity: it reads the ToolItem tag that bindItem stored on the
 * tapped slot, hides the previous item's selected icon and shows the new one.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class ToolSelectListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        LiveVideoToolsScrollView.ToolItem itemTag = (LiveVideoToolsScrollView.ToolItem)v.getTag();

        // Views with no ToolItem tag are ignored and the current selection stays.
        if(itemTag != null)
        {
            if(activity.selectedTools != null)
            {
                activity.selectedTools.selectedIconView.setVisibility(View.INVISIBLE);
            }

            activity.selectedTools = itemTag;
            activity.selectedTools.selectedIconView.setVisibility(View.VISIBLE);
        }
    }

    ToolSelectListener(LiveVideoActivity a)
    {
        activity = a;
    }

    final LiveVideoActivity activity;
}
