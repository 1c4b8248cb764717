// Stand-in for the Baidu map SDK: a map view with no tiles; it places overlays and point-anchored children by a Web Mercator projection and passes taps to the overlays.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/** The stand-in draws no zoom buttons. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** The stand-in always draws its overlays. */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
	}

	/** The screen pixel of a point. */
	Point toPixels(GeoPoint point) {
		double size = 256.0 * (1 << zoom);
		double x = worldX(point, size) - worldX(center, size) + getWidth() / 2.0;
		double y = worldY(point, size) - worldY(center, size) + getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** The point under a screen pixel. */
	GeoPoint fromPixels(float x, float y) {
		double size = 256.0 * (1 << zoom);
		double wx = worldX(center, size) + x - getWidth() / 2.0;
		double wy = worldY(center, size) + y - getHeight() / 2.0;
		double lon = wx / size * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}

	private static double worldX(GeoPoint p, double size) {
		return (p.getLongitudeE6() / 1e6 + 180.0) / 360.0 * size;
	}

	private static double worldY(GeoPoint p, double size) {
		double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, p.getLatitudeE6() / 1e6)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child.getLayoutParams() instanceof LayoutParams))
				continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.point == null)
				continue;
			Point p = toPixels(lp.point);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int horizontal = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
			int x = horizontal == Gravity.CENTER_HORIZONTAL ? p.x - w / 2 : horizontal == Gravity.RIGHT ? p.x - w : p.x;
			int y = vertical == Gravity.CENTER_VERTICAL ? p.y - h / 2 : vertical == Gravity.BOTTOM ? p.y - h : p.y;
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed here and only the lifting of a finger counts, as a tap where it
		// ends, so unlike the Baidu map view a drag neither pans nor zooms the map.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = fromPixels(event.getX(), event.getY());
			List<Overlay> list = new ArrayList<Overlay>(overlays);
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).onTap(point, this))
					break;
			}
			invalidate();
		}
		return true;
	}

	/** Places a child at a point; alignment is a Gravity value (81 bottom-centre, 51 top-left). */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, alignment);
			this.point = point;
		}
	}
}
