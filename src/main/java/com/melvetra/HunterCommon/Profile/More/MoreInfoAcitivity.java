/*
 * Shows one of three fixed texts, about, terms or disclaimer, chosen by the "_type" int extra that
 * MoreActivity sets from the TYPE constants.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

public class MoreInfoAcitivity extends Activity {
	

	public static final int TYPE_ABOUT = 0;
	public static final int TYPE_PROVISION = 1;
	public static final int TYPE_DISCLAIMER = 2;
	
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_info);
		View title = findViewById(R.id.title_bar_top);
		// The back button lives inside the title bar view, so it is looked up there.
		title.findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
		
		TextView titleTest = (TextView)findViewById(R.id.content_title);
		TextView contentText = (TextView)findViewById(R.id.more_info_txt);
		intent = getIntent();
		// A missing extra falls back to TYPE_ABOUT. Any other value matches no case and leaves the
		// title and texts as the layout defines them.
		switch(intent.getIntExtra("_type", TYPE_ABOUT))
		{	
		case TYPE_ABOUT:
			((TextView)title.findViewById(R.id.title)).setText("关于我们");
			titleTest.setText(R.string.about_us_title);
			contentText.setText(R.string.more_info_about);
			break;
		case TYPE_PROVISION:
			((TextView)title.findViewById(R.id.title)).setText("服务条款");
			titleTest.setText(R.string.provision_title);
			contentText.setText(R.string.more_info_provision);
			break;
		case TYPE_DISCLAIMER:
			((TextView)title.findViewById(R.id.title)).setText("免责声明");
			titleTest.setText(R.string.disclaimer_title);
			contentText.setText(R.string.more_info_disclaimer);
			break;
		}
	}
}
