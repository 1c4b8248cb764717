/*
 * One tick of the TV-mode countdown. Each run increments the shared static second counter and
 * reposts the activity's countdown runnable one second later. At tick 6 it shows the
 * server-configured TV scan message as a toast. At tick 12 it queues a code request for a fixed
 * URL and stops the loop.
 */
package cn.talvevia.talvevia.Scanner;

import android.util.Log;

import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;

import General.util.CustomToast;

import th.ellazo.service2.dto.enums.DtoCode2SourceType;

class TvModeCountDownTask implements Runnable {
	final ScannerMainActivity activity;
	TvModeCountDownTask(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.i("TvScan", "tvModeSecond:"+ScannerMainActivity.tvModeSecond);
	       ++ScannerMainActivity.tvModeSecond;
	       activity.tvModeCountDownHandler.postDelayed(activity.tvModeCountDownRunnable, 1000);
	        
	       if(ScannerMainActivity.tvModeSecond==6){
				CustomToast.showToastText(activity, HunterServerSetting.getInstance().getSystem().getErrorMessage().tvScan);
	       }else if(ScannerMainActivity.tvModeSecond==12){
	    	   activity.putNewRequest(
							0,
							0,
							activity.new CodeRequest("http://scanner.example/c/buchang", 
									DtoCode2SourceType.Code2));
	    	   // The repost above has already been queued, so removing it here, together with
	    	   // resetting the counter to 0, is what ends the loop.
	    	   activity.tvModeCountDownHandler.removeCallbacks(activity.tvModeCountDownRunnable);
	    	   ScannerMainActivity.tvModeSecond = 0;
	       }
	}
}
