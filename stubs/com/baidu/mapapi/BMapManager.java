// Stand-in for the Baidu map SDK: the map engine; its location manager hands on to Android's.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	final Context context;
	private final MKLocationManager locationManager;
	boolean started;

	public BMapManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		locationManager = new MKLocationManager(this);
	}

	public boolean start() {
		started = true;
		return true;
	}

	/** Stops the engine: fixes are held back until the next start. */
	public boolean stop() {
		started = false;
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
