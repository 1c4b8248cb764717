/*
 * Shows a single download notification, either with a custom view or with a title and text, and
 * opens a downloaded file or URL with an external activity chosen by mode. The constructors build
 * the PendingIntent and Notification once; the show methods then fill them in and post them under
 * the fixed NOTIFICATION_ID. Because the ID is fixed, each call replaces the previous notification
 * and cancelNotification removes it.
 */
package com.melvetra.HunterCommon.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

public class DownloadNotification {
	private static final String TAG = "Notice";
	public static final int MODE_APK = 0;
	public static final int MODE_MMS = 1;
	public static final int MODE_VIDEO = 2;
	public static final int MODE_BROWSER = 3;
	public static final int NOTIFICATION_ID = 4;
	private final Notification notification;
	private final NotificationManager notificationManager;
	private final PendingIntent pendingIntent;
	private final Context context;

	@SuppressWarnings("deprecation")
	public DownloadNotification(Context context, String tickerText) {
		// Holds the application context so this object does not keep the caller's activity alive.
		this.context = context.getApplicationContext();
		String ns = Context.NOTIFICATION_SERVICE;
		notificationManager = (NotificationManager) context.getSystemService(ns);
		Intent emptyIntent = new Intent();
		// The PendingIntent wraps an empty Intent. FLAG_CANCEL_CURRENT replaces any earlier
		// PendingIntent with the same request code 0 instead of reusing it.
		pendingIntent = PendingIntent.getActivity(context, 0, emptyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification = new Notification(android.R.drawable.stat_notify_sync, tickerText, System.currentTimeMillis());
	}

	@SuppressWarnings("deprecation")
	public DownloadNotification(Context context, Intent intent, String tickerText) {
		String ns = Context.NOTIFICATION_SERVICE;
		notificationManager = (NotificationManager) context.getSystemService(ns);
		// Unlike the other constructor, this one keeps the context exactly as it was passed in.
		this.context = context;
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification = new Notification(android.R.drawable.sym_action_email, tickerText, System.currentTimeMillis());
	}

	/**
	 * 显示notification
	 */
	public void showCustomNotification(RemoteViews contentView) {
		// Ongoing means the user cannot swipe the notification away; insistent makes its sound
		// repeat until it is cancelled or the shade is opened.
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_INSISTENT;
		notification.contentView = contentView;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	@SuppressWarnings("deprecation")
	public void showNotification(String title, String text) {
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		// DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
		notification.defaults = Notification.DEFAULT_ALL;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public void cancelNotification() {
		notificationManager.cancel(NOTIFICATION_ID);
	}

	/**
	 * 打开下载的文件
	 */
	public void openByMode(Context context, String filename, int mode) {
		try {
			// MODE_MMS ignores filename and just opens the messaging app. Any unknown mode starts
			// nothing.
			switch (mode) {
			case MODE_APK:
				logDebug("apk_mode:" + filename);
				Uri uri = Uri.parse(filename);
				Intent packageIntent = new Intent(Intent.ACTION_VIEW, uri);
				packageIntent.setData(uri);
				packageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
				// Targets the system package installer activity directly rather than letting the
				// system pick a handler.
				packageIntent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
				context.startActivity(packageIntent);
				break;
			case MODE_MMS:
				Intent mmsIntent = new Intent(Intent.ACTION_MAIN);
				mmsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mmsIntent.setType("vnd.android-dir/mms-sms");
				context.startActivity(mmsIntent);
				break;
			case MODE_VIDEO:
				logDebug("video_mode:" + filename);
				Uri uri2 = Uri.parse(filename);
				Intent videoIntent = new Intent(Intent.ACTION_VIEW, uri2);
				videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The MIME type comes from getMimeType, which guesses from the name alone.
				videoIntent.setDataAndType(uri2, getMimeType(filename));
				context.startActivity(videoIntent);
				break;
			case MODE_BROWSER:
				logDebug("ie_mode:" + filename);
				Intent intet = new Intent(Intent.ACTION_VIEW, Uri.parse(filename));
				intet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intet);
				break;
			default:
				break;
			}

		} catch (Exception ex) {
			logDebug("startActivity:" + ex.getMessage());
		}
		notificationManager.cancel(mode);
	}

	public static String getMimeType(String filename) {
		String tmpname = filename.toLowerCase();
		// Matches a substring found anywhere after index 0, and the first check in this order
		// wins. For example, "/sdcard/mp3s/a.wav" gives audio/mp3 because mp3 is tested before
		// wav. Names with no match fall back to text/plain. A null filename throws.
		if (tmpname.indexOf("txt") > 0) {
			return "text/plain";
		} else if (tmpname.indexOf("png") > 0) {
			return "image/png";
		} else if (tmpname.indexOf("jpg") > 0) {
			return "image/jpg";
		} else if (tmpname.indexOf("jpeg") > 0) {
			return "image/jpeg";
		} else if (tmpname.indexOf("gif") > 0) {
			return "image/gif";
		} else if (tmpname.indexOf("bmp") > 0) {
			return "image/bmp";
		} else if (tmpname.indexOf("mp3") > 0) {
			return "audio/mp3";
		} else if (tmpname.indexOf("mid") > 0) {
			return "audio/mid";
		} else if (tmpname.indexOf("wav") > 0) {
			return "audio/wav";
		} else if (tmpname.indexOf("mp4") > 0) {
			return "video/mp4";
		} else if (tmpname.indexOf("3gp") > 0) {
			return "video/3gp";
		} else {
			return "text/plain";
		}
	}

	private static void logDebug(String msg) {
		Log.v(TAG, msg);
	}
}
