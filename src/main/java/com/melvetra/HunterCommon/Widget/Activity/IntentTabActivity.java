/*
 * Tab screen whose visible tab bar is a RadioGroup rather than the TabHost's own indicators. Each
 * addTab adds an intent tab to the TabHost and a radio button whose id equals the tab's index.
 * Checking a button therefore selects the tab with the same number. Subclasses supply the screen
 * layout, the radio button layout and the group id. If nothing is checked on the first resume, the
 * first button is checked.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

public abstract class IntentTabActivity extends CommonTabActivity implements
OnCheckedChangeListener{
	protected TabHost tabHost;
	protected RadioGroup tabGroup;
	
	private boolean firstResume = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		
		tabHost = getTabHost();
		tabGroup =  (RadioGroup)findViewById(getTabGroupId());
		tabGroup.setOnCheckedChangeListener(this);
	}
	
	public void addTab(Intent intent, int stringResId){
		addTab(intent, getResources().getString(stringResId));
	}
	
	public void addTab(Intent intent, String tag){
		// Copies this screen's extras into the tab intent, and a key present in both takes this
		// screen's value.
		intent.putExtras(getIntent());
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator("")
				.setContent(intent));
		RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(getTabItemLayoutId(), null);
		rb.setText(tag);
		// The id is the child count before adding, so buttons get 0, 1, 2 in order, matching
		// TabHost indexes, as long as buttons are added only through addTab.
		rb.setId(tabGroup.getChildCount());
		tabGroup.addView(rb, createTabLayoutParams());
	}
	
	protected LayoutParams createTabLayoutParams(){
		// Weight 1 on every button splits the group's width evenly.
		return new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1);
	}
	
	public int getCheckedTabId(){
		return tabGroup.getCheckedRadioButtonId();
	}

	@Override
	public void onResume() {
		if(firstResume){
			// getCheckedRadioButtonId returns -1 when nothing is checked; check then fires
			// onCheckedChanged, which selects tab 0 before super.onResume.
			if(tabGroup.getChildCount() > 0 && tabGroup.getCheckedRadioButtonId() < 0){
				tabGroup.check(tabGroup.getChildAt(0).getId());
			}
			firstResume = false;
		}
		super.onResume();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectTab(checkedId);
	}
	
	/**
	 * The index is the checked radio id, equal to the tab's position as assigned in addTab.
	 */
	protected void selectTab(int index){
		tabHost.setCurrentTab(index);
	}
	
	protected abstract int getLayoutId();
	protected abstract int getTabItemLayoutId();
	protected abstract int getTabGroupId();
}
