/*
 * Pager adapter backed by a caller-supplied list of fragments; the count and each page come
 * straight from that list, while position lookup defers to the base class.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Adapts fragments to pages
 *
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private ArrayList<? extends Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentListAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes to it change the pages this adapter
        // reports.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The inherited default keeps existing pages in place when notifyDataSetChanged is called.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
