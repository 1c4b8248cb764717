/*
 * Shows or hides a bar and a control view at the end of each vertical drag, depending on the
 * direction of the last move. Both views animate, and the request content's top padding is set to
 * 45 dp or 0 to make room before the activity's adapter is refreshed.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;
import android.view.animation.AnimationUtils;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Widget.ScrollDragListener;
import com.melvetra.HunterCommon.util.Utility;

class SlideListener implements ScrollDragListener {

	final ExchangeItemWithTitle activity;
	private final View bar;
	private final View control;
	private float lastPosition;
	/**
	 * Difference between the last two onDragMove positions; it is not cleared by onDragEnd.
	 */
	private float delta;

	SlideListener(ExchangeItemWithTitle activity, View bar, View control) {
		this.activity = activity;
		this.bar = bar;
		this.control = control;
		this.lastPosition = 0;
		this.delta = 0;
	}

	@Override
	public void onDragEnd(float y) {
		// lastPosition stays 0 unless a move at a nonzero y happened since the last end, so a
		// plain tap changes nothing. For example, moves at y=100 and then y=130 give a delta of
		// 30, so a hidden bar slides in.
		if (delta > 0 && lastPosition != 0 && bar.getVisibility() == View.GONE) {
			control.setAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.move_control_top));
			bar.setAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.move_bar_top));
			control.setVisibility(View.VISIBLE);
			bar.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.request_content).setPadding(0,
					Utility.dpToPx(activity, 45.0F), 0, 0);
			activity.getAdapter().notifyDataSetChanged();

		} else if (delta < 0 && lastPosition != 0
				&& bar.getVisibility() == View.VISIBLE) {
			control.setAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.move_control_bottom));
			bar.setAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.move_bar_bottom));
			control.setVisibility(View.GONE);
			bar.setVisibility(View.GONE);
			activity.findViewById(R.id.request_content).setPadding(0, 0, 0, 0);
			activity.getAdapter().notifyDataSetChanged();

		}
		// This reset makes the first onDragMove of the next drag measure its delta from 0.
		lastPosition = 0;
	}

	@Override
	public void onDragMove(float y) {
		delta = y - lastPosition;
		lastPosition = y;
	}

	@Override
	public void onDragStart(float y) {
	}
}
