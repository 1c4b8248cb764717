/*
 * Counts searchDelay down by 200 on each run, reposting itself every 200 ms, and then runs search
 * once.
 */
package com.melvetra.HunterCommon.Profile.Message;

/**
 * 延时倒计时，结束后刷新底部视图
 */
class CountdownRunnable implements Runnable{
	final MessageListActivity activity;
		CountdownRunnable(MessageListActivity a){
			this.activity=a;
		}
			@Override
		    public void run()
		    {
		      // Starting from 500 the runs see 500, 300, 100 and -100, so search fires about 600
		      // ms after the first run.
		      if (activity.searchDelay >= 0)
		      {
		    	  activity.uiHandler.postDelayed(this, 200L);
		    	  activity.searchDelay -= 200;

		          return;
		      }
		      activity.uiHandler.removeCallbacks(activity.searchRunnable);
		      activity.search();
		    }
    
	}
