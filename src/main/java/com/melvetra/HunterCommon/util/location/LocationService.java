/*
 * Keeps one shared LocationManager and at most one listener. running records whether updates are
 * wanted, and request registers the current listener with the best enabled provider whenever there
 * is both a listener and a wish to run. start and resume set that wish, pause clears it, and stop
 * also drops the listener.
 */
package com.melvetra.HunterCommon.util.location;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The one location search of the app. A screen sets itself as the listener and starts the search;
 * the search stops when the screen has a location, pauses while the screen is paused and resumes
 * with it.
 */
public class LocationService {
	private static final long MIN_TIME_MS = 1000;
	private static LocationService instance = null;

	private final LocationManager manager;
	private LocationListener listener = null;
	private boolean running = false;

	private LocationService(Context context) {
		// The application context keeps the singleton from holding on to the screen that first
		// asked for it.
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationService getInstance(Context context) {
		if (instance == null)
			instance = new LocationService(context);
		return instance;
	}

	/**
	 * Replaces the listener. A search already running reports to the new one from now on.
	 */
	public void setListener(LocationListener listener) {
		if (running && this.listener != null)
			manager.removeUpdates(this.listener);
		this.listener = listener;
		if (running)
			request();
	}

	public boolean hasListener(LocationListener listener) {
		// Compared by identity, and null never counts as the listener.
		return listener != null && this.listener == listener;
	}

	public void start() {
		running = true;
		// Starting with no listener only sets running; updates begin when setListener later
		// supplies one.
		request();
	}

	/**
	 * Ends the search and forgets the listener.
	 */
	public void stop() {
		pause();
		listener = null;
	}

	/**
	 * Stops the updates but keeps the listener for resume().
	 */
	public void pause() {
		running = false;
		if (listener != null)
			manager.removeUpdates(listener);
	}

	public void resume() {
		start();
	}

	private void request() {
		if (listener == null || manager == null)
			return;
		String provider = manager.getBestProvider(new Criteria(), true);
		// With no enabled provider nothing is requested, yet running stays true, so a later
		// setListener or start tries again.
		if (provider == null)
			return;
		try {
			// At most one update per second, with no minimum distance.
			manager.requestLocationUpdates(provider, MIN_TIME_MS, 0, listener);
		} catch (SecurityException e) {
			// without the location permission there is nothing to report
			e.printStackTrace();
		}
	}
}
