/*
 * Small dialog-style screen built entirely from intent extras: an optional title, a message, and
 * up to two button labels. A button whose label is missing is hidden. Clicking either visible
 * button sets RESULT_LEFT or RESULT_RIGHT and finishes the screen.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

public class DialogActivity extends Activity implements OnClickListener {
	/**
	 * Same value, 0, as Activity.RESULT_CANCELED, which the caller also receives when the screen
	 * is closed with back.
	 */
	public static final int RESULT_LEFT = 0;
	public static final int RESULT_RIGHT = 1;
	public static final String EXTRA_LEFT = "left";
	public static final String EXTRA_RIGHT = "right";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MSG = "msg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.dialog_activity);
		String titleString = getIntent().getStringExtra(EXTRA_TITLE);
		// Without a title extra the window keeps its default title.
		if(titleString != null)
			getWindow().setTitle(titleString);
		TextView messageView = (TextView)findViewById(R.id.msg);
		messageView.setText(getIntent().getStringExtra(EXTRA_MSG));
		Button l_btn = (Button)findViewById(R.id.left);
		String LEFT = getIntent().getStringExtra(EXTRA_LEFT);
		// A missing label hides the button and leaves it without a listener.
		if(LEFT == null)
			l_btn.setVisibility(View.GONE);
		else{
			l_btn.setText(LEFT);
			l_btn.setOnClickListener(this);
		}
		Button r_btn = (Button)findViewById(R.id.right);
		String RIGHT = getIntent().getStringExtra(EXTRA_RIGHT);
		if(RIGHT == null)
			r_btn.setVisibility(View.GONE);
		else{
			r_btn.setText(RIGHT);
			r_btn.setOnClickListener(this);
		}

		// Sets the icon for the left-icon feature requested above.
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_info);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons get this listener, so any id other than left means right.
		if(v.getId() == R.id.left)
			setResult(RESULT_LEFT);
		else
			setResult(RESULT_RIGHT);
		finish();
	}

}
