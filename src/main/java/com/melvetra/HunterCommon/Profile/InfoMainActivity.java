/*
 * Hosts two tabbed child screens, a profile screen and an egg-info screen, under a custom title
 * bar and a radio group that acts as the tab selector. onCreate registers both tabs under the tags
 * "My_info" and "Egg_info" and wires the radio group to onCheckedChanged. It then picks the
 * starting tab from the "_sub_id" intent extra by checking a radio button, which switches the tab
 * and copies that button's text into the title. Waiting-indicator calls from DialWaitingView are
 * forwarded to the current child activity when it is a ServerRequestActivity.
 */
package com.melvetra.HunterCommon.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;

public class InfoMainActivity extends CommonTabActivity implements RadioGroup.OnCheckedChangeListener, DialWaitingView {
	
	private TabHost tabHost;
	
	RadioGroup mainRadio;
	
	RadioButton myInfoRadio;
	RadioButton eggInfoRadio;
	
	TextView titleView;
	
	ImageView flashImage;
	
	Button moreSetButton;
	
	// Shows the flashlight image and the tab radio group again.
	void showContentViews()
	{
		flashImage.setVisibility(View.VISIBLE);
		mainRadio.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Uses GONE rather than INVISIBLE so the flashlight image and radio group take no layout
	 * space. onCreate and every tab change call this, so these views stay hidden unless
	 * showContentViews is called afterwards.
	 */
	final void hideContentViews()
	{
		flashImage.setVisibility(View.GONE);
		mainRadio.setVisibility(View.GONE);
	}
	
	@Override 
    public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egg_info_main_with_title);
		
		tabHost = getTabHost();
		
		Context ctx = getApplicationContext();
		
		Intent myInfo = new Intent().setClass(ctx, ProfileInfoActivity.class);
		// The indicators are empty because the radio group, not the TabHost's own tab widget, is
		// the visible selector. These tag strings must match the ones used in onCheckedChanged and
		// in the "_sub_id" checks.
		TabHost.TabSpec spec1 = tabHost.newTabSpec("My_info").setIndicator("").setContent(myInfo);
		tabHost.addTab(spec1);
		
		Intent eggInfo = new Intent(this, EggInfoActivity.class);  
		TabHost.TabSpec spec2 = tabHost.newTabSpec("Egg_info").setIndicator("").setContent(eggInfo);
		tabHost.addTab(spec2);
		
		mainRadio = (RadioGroup)findViewById(R.id.main_radio);
		// The listener is attached before the initial check at the end of onCreate, so that check
		// runs onCheckedChanged and sets both the tab and the title.
		mainRadio.setOnCheckedChangeListener(this);
		
		myInfoRadio = (RadioButton)findViewById(R.id.my_info);
		
		eggInfoRadio = (RadioButton)findViewById(R.id.egg_info);
		
		flashImage = (ImageView)findViewById(R.id.flashlight);
		
		titleView = (TextView)findViewById(R.id.title);
		titleView.setOnClickListener(new TitleClickListener(this));
		
		this.hideContentViews();
		
		View backView = findViewById(R.id.btn_back);
		backView.setOnClickListener(new BackClickListener(this));
		
		moreSetButton = (Button)findViewById(R.id.right_more_set);
		moreSetButton.setOnClickListener(new MoreSetClickListener(this));
	
        // A null extra opens the profile tab. An unrecognised value checks no button, so
        // onCheckedChanged does not run and the title keeps its layout text.
        String subId = this.getIntent().getStringExtra("_sub_id");
        if(subId == null)
        {
        	mainRadio.check(R.id.my_info);
        }
        else if(subId.equals("My_info"))
        {
        	mainRadio.check(R.id.my_info);
        }
        else if(subId.equals("Egg_info"))
        {
        	mainRadio.check(R.id.egg_info);
        }
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		moreSetButton = (Button)findViewById(R.id.right_more_set);
		
		DisplayMetrics metrics = new  DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		 // Only the two known ids switch the tab and the title. Any other id changes neither, but
		 // the content views are still hidden below.
		 if(checkedId == R.id.my_info)
		 {
			 tabHost.setCurrentTabByTag("My_info");
			 titleView.setText(myInfoRadio.getText());
		 }
		 else if(checkedId == R.id.egg_info)
		 {
			 tabHost.setCurrentTabByTag("Egg_info");
			 titleView.setText(eggInfoRadio.getText());
		 }
		 
		 this.hideContentViews();
	}

	@Override
	public void hideDialWaitingView() {
		// Delegates to the child activity of the current tab. For any other activity type, show
		// and hide do nothing and isDialWaitingViewShow returns false.
		Activity current = this.getCurrentActivity();
		if(current instanceof ServerRequestActivity)
		{
			((ServerRequestActivity)current).hideDialWaitingView();
		}
	}

	@Override
	public void showDialWaitingView() {
		Activity current = this.getCurrentActivity();
		if(current instanceof ServerRequestActivity)
		{
			((ServerRequestActivity)current).showDialWaitingView();
		}
	}

	@Override
	public boolean isDialWaitingViewShow() {
		Activity current = this.getCurrentActivity();
		if(current instanceof ServerRequestActivity)
		{
			return ((ServerRequestActivity)current).isDialWaitingViewShow();
		}
		return false;
	}
}
