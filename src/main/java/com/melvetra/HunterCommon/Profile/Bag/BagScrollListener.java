/*
 * Shows or hides the activity's top bar and friends control depending on the direction of a drag.
 * onDragMove keeps the last y and the step from the move before it. onDragEnd then uses only the
 * final step's sign. Showing the bar adds 45dp of top padding to the request content, and hiding
 * removes it. Both paths refresh the adapter.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.DragListener;
import com.melvetra.HunterCommon.util.Utility;

class BagScrollListener implements DragListener {
    final BagMainActivity activity;
    private float lastY;
    private float deltaY;

    BagScrollListener(BagMainActivity act) {
        this.activity = act;
        this.lastY = 0;
        this.deltaY = 0;
    }

    @Override
    public void onDragStart(float velocity) {
    }

    @Override
    public void onDragEnd(float velocity) {
        // lastY != 0 means at least one move was recorded since the last drag end. For example,
        // moves at y=100 and then y=120 give deltaY=20, so a hidden bar slides back in. The
        // visibility checks keep a visible bar from being animated in again.
        if (deltaY > 0 && lastY != 0 && activity.barView.getVisibility() == View.GONE) {
            activity.friendsControlView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.move_control_top));
            activity.barView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.move_bar_top));
            activity.friendsControlView.setVisibility(View.VISIBLE);
            activity.barView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.request_content).setPadding(0, Utility.dpToPx(activity, 45), 0, 0);
            activity.getAdapter().notifyDataSetChanged();
        } else if (deltaY < 0 && lastY != 0 && activity.barView.getVisibility() == View.VISIBLE) {
            activity.friendsControlView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.move_control_bottom));
            activity.barView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.move_bar_bottom));
            activity.friendsControlView.setVisibility(View.GONE);
            activity.barView.setVisibility(View.GONE);
            activity.findViewById(R.id.request_content).setPadding(0, 0, 0, 0);
            activity.getAdapter().notifyDataSetChanged();
        }
        // Resetting lastY to 0 means the first move of the next drag is measured from 0. It also
        // stops a tap with no move from toggling the bar.
        lastY = 0;
    }

    @Override
    public void onDragMove(float y) {
        deltaY = y - lastY;
        lastY = y;
    }
}
