/*
 * Pages through exchange item details with one fragment per item id, built on
 * FragmentBaseActivity. The ids arrive as a JSON string list in "requestList", the start page in
 * "currentIndex", and a type code under TYPE_KEY that every page shares. When TYPE_SCANNER is set,
 * it plays a scale-up animation on the halo view and hides the page counter. A CardRefreshReceiver
 * is registered while the pager is created and unregistered in onDestroy.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Exchange.ExchangeItemActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.View.CardViewPager;

import java.util.ArrayList;
import java.util.List;

public class CardGroupActivity extends FragmentBaseActivity {

    public static final String TYPE_SCANNER = "type_scanner";
    BroadcastReceiver scannerReceiver;
    View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.card_group;
    }

    @Override
    protected CardViewPager createViewPager() {
        // Registered here because the base class calls createViewPager once, from onCreate;
        // onDestroy unregisters it without a null check, so the two stay paired.
        registerRefreshReceiver();
        if (viewPager == null) {
            viewPager = ((CardViewPager) findViewById(R.id.vPager));
        }
        if (getIntent().getBooleanExtra(TYPE_SCANNER, false)) {
            // Scales the halo from 1x to 3.7x around its own centre over 466 ms.
            ScaleAnimation sa = new ScaleAnimation(1.0f, 3.7f, 1.0f, 3.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(233+233);
            findViewById(R.id.eraser_halo).startAnimation(sa);
            findViewById(R.id.tv_current_num).setVisibility(View.GONE);
        }
        rootView=findViewById(R.id.root);
        return viewPager;
    }

    @Override
    protected TextView getCounterView() {
        return (TextView) findViewById(R.id.tv_current_num);
    }

    @Override
    public ArrayList<Fragment> createFragments() {
        boolean cardFderFrom=getIntent().getBooleanExtra(TYPE_SCANNER, false);
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        String listStr = getIntent().getStringExtra("requestList");
        List<String>  cloneIds = new com.google.gson.Gson().fromJson(listStr, new StringListTypeToken(this).getType());
        int type = getIntent().getIntExtra(
                ExchangeItemActivity.TYPE_KEY, 0);
        for (int i = 0; i < cloneIds.size(); i++) {
            // Each fragment gets one id, the shared type and the scanner flag, and page order
            // follows the id list, so currentIndex indexes into that same list.
            list.add(ExchangeDetailFragment.newInstance(cloneIds.get(i),type,cardFderFrom));
        }
        return list;
    }

    @Override
    public int getCurrentIndex() {
        // Falls back to page 0; the base class also resets an index past the last page to 0.
        return getIntent().getIntExtra("currentIndex", 0);
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    private void registerRefreshReceiver() {
        scannerReceiver = new CardRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The action is the fully qualified name of this class, so only broadcasts built with that
        // exact string reach CardRefreshReceiver.
        filter.addAction("com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity");
        filter.addCategory(Intent.CATEGORY_EMBED);
        registerReceiver(scannerReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(scannerReceiver);
        super.onDestroy();
    }
}
