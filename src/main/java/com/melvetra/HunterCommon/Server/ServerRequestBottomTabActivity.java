/*
 * Abstract tab-host base that loads the bottom_tab layout and registers itself as the radio
 * group's checked-change listener. On each resume it sizes a focus image to the width of one tab,
 * before the parent's onResume runs. The listener methods named by its interfaces are not defined
 * in this class.
 */
package com.melvetra.HunterCommon.Server;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.melvetra.HunterCommon.R;

public abstract class ServerRequestBottomTabActivity extends ServerRequestTabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TabHost tabHost;
	private ImageView focusImage;
	private RadioGroup tabRadioGroup;
	
	DisplayMetrics screenMetrics = null;
	
	@Override 
    public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom_tab);
		
		tabHost = getTabHost();
		
		focusImage = (ImageView)findViewById(R.id.focus_img);
		
		tabRadioGroup = (RadioGroup)findViewById(R.id.main_radio);
		tabRadioGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onResume() {
		if(screenMetrics == null)
		{
			DisplayMetrics metrics = new  DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			 ViewGroup.LayoutParams param = focusImage.getLayoutParams();
			 // The width is the screen width split evenly across the radio group's children; for
			 // example, 720 px and 4 buttons give 180 px. A group with no children would divide by
			 // zero here.
			 param.width = metrics.widthPixels / tabRadioGroup.getChildCount();
			 focusImage.setLayoutParams(param);
		}
		
		super.onResume();
	}
	
	private static int defaultIndex = -3;
}
