// Stand-in for the Baidu map SDK: marks the device's location (from Android's LocationManager) on a MapView.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final Context context;
	private final MapView mapView;
	private GeoPoint myLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null)
			return;
		myLocation = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		mapView.invalidate();
	}

	public GeoPoint getMyLocation() {
		return myLocation;
	}

	/** Takes the newest fix that Android knows; false when there is none. */
	public boolean enableMyLocation() {
		LocationManager system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : system.getProviders(true)) {
			Location known = system.getLastKnownLocation(provider);
			if (known != null && (last == null || known.getTime() > last.getTime()))
				last = known;
		}
		onLocationChanged(last);
		return last != null;
	}

	/** The stand-in has no compass. */
	public boolean enableCompass() {
		return false;
	}

	/** The stand-in reads the location once when enabled, so there is nothing to stop. */
	public void disableMyLocation() {
	}

	public void disableCompass() {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (myLocation == null)
			return;
		Point at = mapView.toPixels(myLocation);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(at.x, at.y, 8 * context.getResources().getDisplayMetrics().density, paint);
	}
}
