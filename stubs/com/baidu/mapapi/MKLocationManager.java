// Stand-in for the Baidu map SDK: location updates, handed on to Android's LocationManager (every enabled provider).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {
	private final BMapManager manager;
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(BMapManager manager) {
		this.manager = manager;
	}

	/** Turns on a Baidu provider; Android's providers are used as they are. */
	public void enableProvider(int provider) {
	}

	public void requestLocationUpdates(final LocationListener listener) {
		if (listener == null || listeners.containsKey(listener))
			return;
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (manager.started)
					listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		listeners.put(listener, forward);
		LocationManager system = systemManager();
		Location last = null;
		for (String provider : system.getProviders(true)) {
			system.requestLocationUpdates(provider, 0L, 0f, forward, Looper.getMainLooper());
			Location known = system.getLastKnownLocation(provider);
			if (known != null && (last == null || known.getTime() > last.getTime()))
				last = known;
		}
		// Like the engine, a known fix is reported at once.
		if (last != null) {
			final Location fix = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (manager.started && listeners.containsKey(listener))
						listener.onLocationChanged(fix);
				}
			});
		}
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null)
			systemManager().removeUpdates(forward);
	}

	private LocationManager systemManager() {
		return (LocationManager) manager.context.getSystemService(Context.LOCATION_SERVICE);
	}
}
