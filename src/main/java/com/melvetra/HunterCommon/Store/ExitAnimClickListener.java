/*
 * Click handler that closes the pager adapter's activity with the big_img_exitalpha exit
 * animation.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

import com.melvetra.HunterCommon.R;

class ExitAnimClickListener implements View.OnClickListener {
    final ImagePagerActivity.ImagePagerAdapter holder;

    ExitAnimClickListener(ImagePagerActivity.ImagePagerAdapter adapter) {
        holder = adapter;

    }

    @Override
    public void onClick(View v) {
        holder.activity.finish();
        // This call must come right after finish() to apply to this exit; an enter animation of 0
        // means none.
        holder.activity.overridePendingTransition(0,
                R.anim.big_img_exitalpha);
    }

}
