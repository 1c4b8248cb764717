/*
 * Fetches a device notification in the background each time the service is started. Each start
 * installs a fresh NotificationHandler and then runs DeviceNotificationTask on a new thread. When
 * a network is available and the push preference reads "true", the task asks the player API for
 * this device serial's notification and stores it in deviceNotification. The task then sends
 * message 1 to the handler so the result is handled on the handler's thread; an exception stops
 * the service instead.
 */
package com.melvetra.HunterCommon.Notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.Timer;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.DeviceNotificationDto;
import th.ellazo.service2.CityConfig;

/**
 * 通知服务类
 */

public class NotificationMessageService extends Service {

    public static final String RESTART_ACTION = "_restart";

    public static final String GOTO_MESSAGE_ACTION = "_gotomessage";

    public final String tag = "HelloTwoDService_TAG";

    private static final String TYPE_KEY = "type";

    private static final String SUB_MESSAGE_TYPE_KEY = "subMessageType";

    private static final String ID_KEY = "id";

    private static final String TITLE_KEY = "title";

    public Timer timer;

    public static int instanceCount = 0;

    Handler handler = new Handler();

    String deviceId = "";

    DeviceNotificationDto deviceNotification = null;

    @Override public void onCreate() {
        super.onCreate();
        // Fills the API app and platform ids from the application only when either is unset: appId
        // null or empty, or platformId 0.
        if (ApiConfig.appId == null || ApiConfig.appId.equals("") || ApiConfig.platformId == 0) {
            ApiConfig.appId = AppBasic.getInstance().getAppId();
            ApiConfig.platformId = AppBasic.getInstance().getPlatformId();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reports a network as available if either Wi-Fi or mobile says so.
        if (!wifiNetInfo.isAvailable() && !mobNetInfo.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onStart(Intent intent, int startid) {
        Log.i(tag, "start receiver");
        // 先设置处理结果的 Handler，再启动后台线程
        handler = new NotificationHandler(this);
        new Thread(new DeviceNotificationTask()).start();
    }

    class DeviceNotificationTask implements Runnable {
        @Override public void run() {
            try {
                // A missing preference is set to "true", so the fetch below runs on first use.
                if (AppPrefs.getPushDisabled(NotificationMessageService.this) == null) {
                    AppPrefs.setPushDisabled(NotificationMessageService.this, "true");
                }
                if (isNetworkAvailable(
                        NotificationMessageService.this) && AppPrefs.getPushDisabled(
                        NotificationMessageService.this).equals("true")) {
                    deviceId = DeviceInfo.getDeviceSerial(NotificationMessageService.this);
                    deviceNotification = CityConfig.getPlayer().getNotificationMessage(deviceId);
                }
            } catch (Exception ex) {
                // On any failure the service stops and the handler gets no message.
                stopSelf();
                return;
            }
            // Sent even when no fetch happened; in that case deviceNotification keeps its previous
            // value, which is null at first.
            handler.sendEmptyMessage(1);
        }
    }

    @Override public void onDestroy() {
    }

    private Intent buildLaunchIntent() {
        Intent launchIntent = ((AppBasic) getApplication()).getJumpIntent(3);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and
        // finishes the activities above it instead of stacking a new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return launchIntent;
    }
}
