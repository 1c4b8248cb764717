/*
 * Seat picking screen: onCreate records the screen size, wires a drop-down toggle and a five-item
 * session grid, then builds a SeatView whose size changes rebuild a column of row labels. Screen
 * size and grid dimensions live in static fields that SeatView and SeatRowLabelListener read
 * directly, so they must be set before the seat view is created and first drawn.
 */
package com.melvetra.HunterCommon.Moive;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

public class SelectSeatActivity extends ServerRequestActivity implements View.OnClickListener {
	private boolean expanded = true;
	private SeatView seatView;
	/**
	 * Read by SeatView's constructor and by the row-label listener, so a change affects only views
	 * built afterwards.
	 */
	public static int seatColumns = 15;
	public static int seatRows = 15;
	
	private GridView gridView;
	private ImageView dropDown;
	private FrameLayout coverGrid;
	
	/**
	 * Assigned by SeatAdapter's constructor, not by the activity itself.
	 */
	protected LayoutInflater inflater;
	
	protected static int screenWidth;
	protected static int screenHeight;
	

	public class SeatAdapter extends BaseAdapter {

		public SeatAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Always five entries; getItem and getItemId just echo the position.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// The holder has no fields, so a recycled view comes back as it was and a new one is
			// the plain inflated layout.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.movie_seesion_layout, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
			}

			return convertView;
		}

		protected class ViewHolder {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_seat_layout);
		
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		dropDown = (ImageView) findViewById(R.id.drop_down);
		dropDown.setOnClickListener(this);
		coverGrid = (FrameLayout) findViewById(R.id.cover_grid);
		
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new SeatAdapter(this));
		
		
		// onCreate runs on the UI thread, so runOnUiThread executes the initializer at once rather
		// than later.
		runOnUiThread(new SeatViewInitializer(this));
		
	}
	
	
	final void initSeatView() {

		LinearLayout down = (LinearLayout) findViewById(R.id.seatviewcont);
		down.removeAllViews();

		seatView = new SeatView(this);

		down.addView(seatView);

		// Attached before onCreate returns and so ahead of the first onDraw, which calls the
		// listener.
		seatView.setOnScaleListener(new SeatRowLabelListener(this));

	}

	@Override
	protected boolean onRequest(ServerRequest req) {
		return false;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest req, Exception exp) {
		super.onRequestEnd(req, exp);
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		
	}


	@Override
	public void requestRefreshData() {
		
	}


	@Override
	public void requestRefreshUI() {
		
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.drop_down) {
			Animation anim;
			// When expanded, the arrow plays the drop-up animation and the cover over the grid is
			// shown; otherwise drop-down plays and the cover is hidden.
			if (expanded) {
				anim = AnimationUtils.loadAnimation(this, R.anim.topic_drop_up);
				coverGrid.setVisibility(View.VISIBLE);
			} else {
				anim = AnimationUtils.loadAnimation(this, R.anim.topic_drop_down);
				coverGrid.setVisibility(View.GONE);
			}
			expanded = !expanded;
			dropDown.setAnimation(anim);
			// Keeps the arrow at its end state after the animation instead of snapping back.
			anim.setFillAfter(true);
			anim.start();
		}
	}
	

}
