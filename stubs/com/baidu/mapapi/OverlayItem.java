// Stand-in for the Baidu map SDK: one marked point of an ItemizedOverlay.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/** Sets the marker (bounds around the point); null uses the overlay's default. */
	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
