/*
 * Wraps a NetworkManager that exists only between start and stop, and answers login state from
 * ServerErrorHandler's session check. Listener registration and network queries go to the manager
 * when it exists and fall back to defaults otherwise.
 */
package com.melvetra.HunterCommon.network;

import android.content.Context;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

/**
 * The application's view of its data: whether the network is up (through a NetworkManager, whose
 * listeners the screens register here) and whether a player is logged in.
 */
public class DataManager {
	private final Context context;
	private NetworkManager networkManager;

	public DataManager(Context context) {
		this.context = context;
	}

	/**
	 * Starts watching connectivity. A stopped manager can be started again.
	 */
	public void start() {
		if (networkManager == null) {
			networkManager = new NetworkManager(context);
			networkManager.start();
		}
	}

	public void stop() {
		if (networkManager != null) {
			networkManager.stop();
			networkManager = null;
		}
	}

	public void register(NetworkManager.NetworkStateListener listener) {
		// Before start, or after stop, the listener is dropped without error, so screens must
		// register after start.
		if (networkManager != null)
			networkManager.addListener(listener);
	}

	public void unregister(NetworkManager.NetworkStateListener listener) {
		if (networkManager != null)
			networkManager.removeListener(listener);
	}

	/**
	 * Before start() nothing is known and the network counts as available.
	 */
	public boolean isNetworkAvailable() {
		// Before start this reports true while isReady reports false, so the two differ only while
		// no manager exists.
		return networkManager == null || networkManager.isConnected();
	}

	public boolean isLoggedIn() {
		return ServerErrorHandler.isSessionValid();
	}

	/**
	 * Same as isLoggedIn.
	 */
	public boolean isLogin() {
		return isLoggedIn();
	}

	/**
	 * Ready to load data: connectivity is watched and the network is up.
	 */
	public boolean isReady() {
		return networkManager != null && networkManager.isConnected();
	}
}
