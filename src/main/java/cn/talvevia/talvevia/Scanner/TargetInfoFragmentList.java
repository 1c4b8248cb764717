/*
 * Pager of TargetInfoFragment pages with an "n/total" counter and a shared close action. The owner
 * must call setFragmentManager and setItems before the view is created, because onCreateView hands
 * both to the adapter. Every page's close button routes to onClick, which fires the HideCallback,
 * and PageChangeListener keeps the counter and close buttons in step with paging.
 */
package cn.talvevia.talvevia.Scanner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Profile.Exchange.card.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TargetInfoFragmentList extends Fragment implements View.OnClickListener {
	public static final String ARG_ITEM_LIST = "_item_list";
	public static final String ARG_CUR_INDEX = "_cur_index";
	
	ViewPager viewPager;
	TextView indexText;
	ArrayList<TargetInfoFragment> fragments;
	
	View rootView;
	FragmentManager fragmentManager;
	HideCallback callback;
	
	static TargetInfoFragmentList newInstance() {
		return new TargetInfoFragmentList();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setFragmentManager(FragmentManager manager) {
		this.fragmentManager = manager;
	}
	
	public void setItems(List<TargetInfo> items) {
		// Pages are rebuilt only when the item count changes; going from 3 items to 2 rebuilds
		// them all. With the same count, for example 3 to 3, the existing fragments are kept and
		// receive the new info through setInfo.
		if(fragments == null) {
			fragments = new ArrayList<TargetInfoFragment>();
		}
		
		if(fragments.size() != items.size()) {
			fragments.clear();
			for(int i = 0; i < items.size(); ++i) {
				TargetInfoFragment item = TargetInfoFragment.newInstance();
				item.setOnCloseListener(this);
				item.setInfo(items.get(i));
				fragments.add(item);
			}
		}else{
			for(int i = 0; i < items.size(); ++i) {
				fragments.get(i).setInfo(items.get(i));
			}
		}
	}
	
	public void setCallback(HideCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once and reused. On reuse it is detached from its previous parent so that it can
		// be added again.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.target_info_group, container, false);
			
			viewPager = (ViewPager)rootView.findViewById(R.id.vPager);
			indexText = (TextView)rootView.findViewById(R.id.tv_current_num);
			indexText.setOnClickListener(new CounterClickListener(this));
			
			viewPager.setAdapter(new FragmentListAdapter(fragmentManager, fragments));
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
			
			updateIndexText();
		}else{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null) {
				parent.removeView(rootView);
			}
		}
				
		return rootView;
	}
	
	final void updateIndexText() {
		// Shows a 1-based position, so the second of 3 pages reads "2/3". It needs onCreateView to
		// have run and fragments to be set.
		indexText.setText((viewPager.getCurrentItem() + 1) + "/" + fragments.size());
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onHide();
		}
	}
}
