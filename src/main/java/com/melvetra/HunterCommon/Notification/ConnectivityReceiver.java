/*
 * Turns connectivity broadcasts into PushService actions. A connected network triggers
 * service.reconnect(). A lost connection disconnects the current connection, cancels any scheduled
 * reconnect and clears service.connection.
 */
package com.melvetra.HunterCommon.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {
    final PushService service;

    ConnectivityReceiver(PushService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo =
                (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // A broadcast without the network-info extra is treated as disconnected.
        boolean connected = networkInfo != null && networkInfo.isConnected();
        service.log("Connectivity changed: connected=" + connected);
        if (connected) {
            service.reconnect();
        } else {
            if (service.connection != null) {
                service.connection.disconnect();
                // Nulling the field after cancelling means a second loss broadcast finds no
                // connection and does nothing.
                service.cancelReconnect();
                service.connection = null;
            }
        }
    }
}
