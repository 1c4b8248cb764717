// Stand-in for the Baidu location SDK: reports the newest fix that Android's LocationManager knows, with its city from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts and asks for a fix; it is reported on the main thread if Android knows one. */
	public void i() {
		started = true;
		// Reports once per call and ignores scanSpan and openGps, while the Baidu client keeps
		// reporting every scanSpan ms from 1000 up.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				report();
			}
		});
	}

	/** Stops: no more fixes are reported. */
	public void j() {
		started = false;
	}

	private void report() {
		if (!started)
			return;
		LocationManager system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : system.getProviders(true)) {
			Location known = system.getLastKnownLocation(provider);
			if (known != null && (last == null || known.getTime() > last.getTime()))
				last = known;
		}
		// With no fix known nothing is reported, while the Baidu client still calls back with a
		// failed location.
		if (last == null)
			return;
		String city = null;
		if ((option.needAddress || "all".equals(option.addrType)) && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
				if (found != null && !found.isEmpty())
					city = found.get(0).getLocality();
			} catch (IOException e) {
				city = null;
			}
		}
		BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(), city);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(location);
	}
}
