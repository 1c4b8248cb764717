/*
 * Shows upload progress in a custom notification. Each start posts the notification and launches a
 * thread that messages the handler every 500 ms. The handler reads MyProgressMonitor's static
 * fields, updates the bar, percentage and subtask text, and removes the notification once finish
 * is set. The notification's cancel button restarts this service with the cancleProgress extra,
 * which resets the monitor and stops the service. While isStop is true, the polling loop keeps
 * running; clearing it ends the thread.
 */
package com.melvetra.HunterCommon.WebInterface;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.melvetra.HunterCommon.R;

import General.util.CustomToast;

import java.math.BigDecimal;

public class ProgressNotificationService extends Service {

	Notification notification = null;
	int _progress = 0;
	NotificationManager manager = null;
	int notification_id = 0;
	boolean isStop = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The random id from 0 to 9999 is used for every notify and cancel of this notification.
		notification_id = (int)(Math.random()*10000);
		
		notification = new Notification(R.drawable.icon,
				this.getResources().getString(R.string.upload_notification_ticker_text), System.currentTimeMillis());
		notification.setLatestEventInfo(
				this,
				"",
				"",
				PendingIntent.getActivity(this, 0, new Intent(this, ProgressNotificationService.class), 0));
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.progress_monitor);
		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
		notification.contentView.setTextViewText(R.id.title, this.getResources().getString(R.string.upload_notification_title) + _progress + "%");
		
		// The cancel button sends this intent back to the service, where onStartCommand recognises
		// it by the cancleProgress extra.
		Intent intent = new Intent(this, ProgressNotificationService.class);
		intent.putExtra("cancleProgress", true);
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		notification.contentView.setOnClickPendingIntent(R.id.cancel_progress, pi);
		
		manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
	}
	
	@Override
	public void onDestroy() {
		// Clearing isStop ends ProgressThread's loop at its next check.
		isStop = false;
		manager.cancel(notification_id);
		super.onDestroy();
	}
	
	private class ProgressThread extends  Thread{
		@Override
		public void run() {
			// Loops while isStop is true, posting one refresh message every half second.
			while(isStop){
				handler.obtainMessage().sendToTarget();
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
    /**
     * A Handler created without a looper binds to the thread constructing the service, so
     * notification updates run there rather than on ProgressThread.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
        	BigDecimal b1 = new BigDecimal(0);
            // A zero total, before beginTask or after a reset, would give a non-finite double that
            // BigDecimal cannot hold, so the percentage stays 0.
            if(MyProgressMonitor.totalWork != 0){
            	 b1 = new BigDecimal(MyProgressMonitor.worked/MyProgressMonitor.totalWork*100);
            }
            // Example: worked 1 of 3 gives 33.333…, which rounds half-up to 33.33.
            b1 = b1.setScale(2,BigDecimal.ROUND_HALF_UP);

            // The bar takes the raw totals as max and progress, so no percentage conversion is
            // needed; worked is truncated to int.
            notification.contentView.setProgressBar(R.id.progressBar1, MyProgressMonitor.totalWork, (int)MyProgressMonitor.worked, false);
            notification.contentView.setTextViewText(R.id.title, ProgressNotificationService.this.getResources().getString(R.string.upload_notification_title) + b1 + "%");
            notification.contentView.setTextViewText(R.id.title2, MyProgressMonitor.subTask);
            
            manager.notify(notification_id, notification);
            // finish is raised by done, setCanceled(true) or the cancel button. When it is set,
            // the notification is removed, polling stops and the success toast is shown.
            if(MyProgressMonitor.finish){
            	_progress = 0;
    			manager.cancel(notification_id);
    			isStop = false;
				CustomToast.showToastResourceWithDuration(ProgressNotificationService.this, R.string.upload_notification_success, 1000);
            }
        };
    };
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent falls through to the normal-start branch.
		if(intent != null && intent.getBooleanExtra("cancleProgress", false)){
			// Resets the shared monitor fields the same way MyProgressMonitor.done does, including
			// raising finish.
			MyProgressMonitor.totalWork = 0;
			MyProgressMonitor.canceled = false;
			MyProgressMonitor.worked = 0;
			MyProgressMonitor.finish = true;
			MyProgressMonitor.subTask = "";

			stopSelf();
			onDestroy();
		}else{
			// Every normal start raises isStop and starts another polling thread.
			isStop = true;
			manager.notify(notification_id, notification);
			new ProgressThread().start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
