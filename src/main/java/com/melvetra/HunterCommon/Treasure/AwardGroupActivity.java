/*
 * Card-group screen reduced to one page: the counter view is hidden, and the only fragment is an
 * award detail page for the id passed in the launching intent's "_id" extra.
 */
package com.melvetra.HunterCommon.Treasure;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.R;

import java.util.ArrayList;

public class AwardGroupActivity extends CardGroupActivity {

    @Override
    protected TextView getCounterView() {
        // INVISIBLE hides the counter but keeps its layout space.
        findViewById(R.id.tv_current_num).setVisibility(View.INVISIBLE);
        return (TextView)findViewById(R.id.tv_current_num);
    }

    @Override
    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(AwardInfoActivity.newInstance(getIntent().getStringExtra("_id")));
        return fragments;
    }
}
