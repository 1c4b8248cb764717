// Stand-in for the Baidu map SDK: draws a route's line on a MapView.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class RouteOverlay extends Overlay {
	private final Activity activity;
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		this.activity = activity;
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (route == null || route.points.size() < 2)
			return;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0, 120, 215));
		paint.setStrokeWidth(4 * activity.getResources().getDisplayMetrics().density);
		Point from = mapView.toPixels(route.points.get(0));
		for (int i = 1; i < route.points.size(); i++) {
			Point to = mapView.toPixels(route.points.get(i));
			canvas.drawLine(from.x, from.y, to.x, to.y, paint);
			from = to;
		}
	}
}
