/*
 * Tab screen with its tabs at the top. It supplies the layout, tab item layout and radio group ids
 * that IntentTabActivity builds its tabs from.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.widget.RadioGroup;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

public class TopTabActivity extends IntentTabActivity {

    RadioGroup.LayoutParams layoutParams;

    @Override
    protected int getLayoutId() {
        return R.layout.top_tab;
    }

    @Override
    protected RadioGroup.LayoutParams createTabLayoutParams() {
        // One params object is created lazily, and the same instance is returned for every tab. It
        // fills the parent, has weight 1 so tabs share the group's space evenly, and has a margin
        // of Utility.dpToPx(this, 8) on every side.
        if (layoutParams == null) {
            layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                                                       RadioGroup.LayoutParams.MATCH_PARENT, 1);
            int margin = Utility.dpToPx(this, 8);
            layoutParams.setMargins(margin, margin, margin, margin);
        }
        return layoutParams;
    }

    @Override
    protected int getTabItemLayoutId() {
        return R.layout.top_tab_radio_button;
    }

    @Override
    protected int getTabGroupId() {
        return R.id.radio_group;
    }

}
