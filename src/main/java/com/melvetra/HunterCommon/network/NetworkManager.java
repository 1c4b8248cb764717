/*
 * Tracks whether an active network exists and lets threads block until one appears. start() gets
 * the ConnectivityManager, registers a NetworkReceiver for connectivity broadcasts and seeds
 * connected. The receiver updates connected, wakes waiters on reconnect and informs listeners.
 * waitForConnection() waits on lock while not connected and still started. stop() unregisters the
 * receiver and wakes a waiter so it can leave.
 */
package com.melvetra.HunterCommon.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
	private static final String TAG = "NetworkManager";

	/**
	 * 600,000 ms. After each timeout the loop re-checks its condition, so waiting goes on until
	 * the network connects or stop() runs.
	 */
	private static final int TIMEOUT_MS = 1000 * 60 * 10; // 10 minute

	volatile boolean connected = false;
	private Context context = null;
	List<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();

	private boolean started = false;
	final Object lock = new Object();
	ConnectivityManager connectivityManager = null;

	private BroadcastReceiver receiver = new NetworkReceiver(this);

	public NetworkManager(Context context) {
		this.context = context;
	}

	public void start() {
		if (!this.started) {
			this.connectivityManager = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			this.context.registerReceiver(this.receiver, filter);
			// Seeded here because the receiver acts only when the new state differs from this
			// value.
			this.connected = this.isNetworkAvailable();
			this.started = true;
		}
	}

	public void stop() {
		if (this.started) {
			this.context.unregisterReceiver(this.receiver);
			this.context = null;
			this.started = false;
		}
		synchronized (this.lock) {
			// notify() wakes one waiter. Because started is now false, its loop exits and it
			// returns true.
			this.lock.notify(); // 放弃再等待
		}
	}

	/**
	 * Needs connectivityManager from start(); calling this earlier throws NullPointerException.
	 */
	final boolean isNetworkAvailable() {
		if (this.connectivityManager.getActiveNetworkInfo() != null)
			return true;
		return false;
	}

	public void addListener(NetworkStateListener l) {
		this.listeners.add(l);
	}

	public void removeListener(NetworkStateListener l) {
		this.listeners.remove(l);
	}

	public boolean isConnected() {
		Log.i(TAG, "isNetworkConneted is :" + this.connected);
		return this.connected;
	}

	// 等待网络连接；被中断时返回false，其余情况（包括已停止）返回true
	public boolean waitForConnection() {
		synchronized (this.lock) {
			// stop() and a reconnect notify this lock; the wait times out after 10 minutes.
			while (!this.isConnected() && this.started) {
				try {
					this.lock.wait(TIMEOUT_MS);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}
	}

	public interface NetworkStateListener {
		void OnStateChanged(boolean isConnected);
	}
}
