/*
 * Turns pager page selections into tab changes in PersonalMainActivity: position 0 shows the
 * message tab, position 1 shows the egg tab, and other positions do nothing. Before that, it
 * resets firstTabX from the first button's window x when the value lies past the screen width.
 */
package com.melvetra.HunterCommon.Cricle;

import android.support.v4.view.ViewPager;

import com.melvetra.HunterCommon.util.DeviceInfo;

//处理滑动事件
class PageChangeListener implements ViewPager.OnPageChangeListener {   
    @Override
    public void onPageSelected(int arg0) {	
    	if(activity.firstTabX > DeviceInfo.collectClientInfo(activity).widthPixels){    //超出屏幕宽度则重新计算firstTabX
			int[] location = new int[2];
			activity.tabGroup.getChildAt(0).getLocationInWindow(location);
			activity.firstTabX = location[0];
		}
		switch (arg0) {
		case 0:	    			
			activity.showMessageTab();
			break;
		case 1:
			activity.showEggTab();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	
	PageChangeListener(PersonalMainActivity activity){
		this.activity = activity;
	}
	final PersonalMainActivity activity;
}
