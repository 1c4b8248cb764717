/*
 * Rebuilds the column of row-number labels whenever the seat view reports a new seat width.
 */
package com.melvetra.HunterCommon.Moive;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

class SeatRowLabelListener implements SeatView.OnScaleListener {
  final SelectSeatActivity activity;
  SeatRowLabelListener(SelectSeatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScale(int width) {
  	TextView txt;
  	// Labels are recreated from scratch on each call, one per SelectSeatActivity.seatRows and
  	// numbered from 1, each as tall as the reported width so they line up with seat rows, which
  	// the seat view spaces one seat width apart.
  	LinearLayout down=(LinearLayout)activity.findViewById(R.id.seatraw);
  	down.removeAllViews();
  	for(int i=0;i<SelectSeatActivity.seatRows;i++) {
  		txt=new TextView(activity);
  		txt.setText((i+1)+"");
  		txt.setTextSize(9);
  		txt.setGravity(Gravity.CENTER_VERTICAL);
  		ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width);
  		txt.setLayoutParams(layoutParams);
  		down.addView(txt);
  	}
  }
}
