/*
 * Base for screens that show fragments in a CardViewPager with a one-based "current/total"
 * counter. onCreate sets a title-less content view, then initPager asks the subclass for the
 * counter view, the pager and the fragments, in that order. That order lets createViewPager use
 * the content view but not the fragments. The page change listener forwards each event to the
 * subclass hooks and rewrites the counter when a page is selected.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.melvetra.HunterCommon.Widget.View.CardViewPager;

import java.util.ArrayList;

public abstract class FragmentBaseActivity extends FragmentActivity {
	private ArrayList<Fragment> fragments;// 页面集合
	protected CardViewPager viewPager;
	private int currentPage = 0;
	private TextView counterView;
	private int pageCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		initPager();
	}

	private void initPager() {
		counterView = getCounterView();
		viewPager = createViewPager();
		fragments = createFragments();
		if (fragments == null) {
			finish();
		}
		int currentIndex=getCurrentIndex();
		// Only an index past the end is reset. For example, index 5 with 3 fragments opens page 0
		// and the counter shows "1/3".
		if (currentIndex>=fragments.size()) {
			currentIndex=0;
		}
		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		pageCount = fragments.size();
		counterView.setText((++currentIndex) + "/" + pageCount);
	}

	public ArrayList<Fragment> getFragments() {
		return fragments;
	}

	public class PageChangeListener implements CardViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int currentIndex) {
			// The subclass hook runs before currentPage and the counter are updated.
			FragmentBaseActivity.this.onPageSelected(currentIndex);
			
			currentPage = currentIndex;
			counterView.setText((currentPage + 1) + "/" + pageCount);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			FragmentBaseActivity.this.onPageScrolled(arg0, arg1, arg2);
		}

		@Override
		public void onPageScrollStateChanged(int currentIndex) {
			FragmentBaseActivity.this.onPageScrollStateChanged(currentIndex);
		}
	}

	protected abstract int getLayoutId();

	public abstract void onPageSelected(int currentIndex);

	public abstract void onPageScrolled(int currentIndex, float arg1, int arg2);

	protected abstract CardViewPager createViewPager();

	public abstract void onPageScrollStateChanged(int currentIndex);

	protected abstract TextView getCounterView();

	public abstract ArrayList<Fragment> createFragments();
	
	public abstract int getCurrentIndex();
}
