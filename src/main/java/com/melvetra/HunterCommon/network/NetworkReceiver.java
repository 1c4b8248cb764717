/*
 * Handles connectivity broadcasts for a NetworkManager by re-reading availability. Only if that
 * differs from the stored flag does it update the flag, wake all threads blocked in
 * waitForConnection when connected, and call each listener with the new state.
 */
package com.melvetra.HunterCommon.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NetworkReceiver extends BroadcastReceiver {
	final NetworkManager manager;

	NetworkReceiver(NetworkManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("NetworkManager", "BR:" + intent.getAction());
		boolean isConnected = this.manager.isNetworkAvailable();
		Log.e("NetworkManager", "network connect is :" + isConnected);
		// Repeated broadcasts with an unchanged state do nothing.
		if (this.manager.connected != isConnected) {
			this.manager.connected = isConnected;
			if (isConnected) {
				synchronized (this.manager.lock) {
					this.manager.lock.notifyAll();
				}
			}
			if (this.manager.listeners.size() > 0) {
				for (NetworkManager.NetworkStateListener l : this.manager.listeners) {
					l.OnStateChanged(isConnected);
				}
			}
		}
	}

}
