// Stand-in for the Baidu map SDK: moves and zooms a MapView (at once; the stand-in has no animation).
package com.baidu.mapapi;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		if (point == null)
			return;
		view.center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		view.requestLayout();
		view.invalidate();
	}

	/** Sets the zoom level (3 to 18). */
	public int setZoom(int level) {
		view.zoom = Math.max(3, Math.min(18, level));
		view.requestLayout();
		view.invalidate();
		return view.zoom;
	}
}
