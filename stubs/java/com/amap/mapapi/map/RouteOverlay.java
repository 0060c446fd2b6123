// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which is not available: a plain
// replacement with only the members the app calls. It draws no map.
package com.amap.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.Route;

/**
 * Draws a route as a line through its points.
 */
public class RouteOverlay extends Overlay {
	private final Activity activity;
	private final Route route;
	private RouteMessageHandler handler;

	public RouteOverlay(Activity activity, Route route) {
		this.activity = activity;
		this.route = route;
	}

	public void registerRouteMessage(RouteMessageHandler handler) {
		// The handler is only stored and never called in this stub, so no drag or tap events reach
		// it, unlike the SDK's route overlay, which reports them here.
		this.handler = handler;
	}

	public void addToMap(MapView mapView) {
		if (!mapView.getOverlays().contains(this))
			mapView.getOverlays().add(this);
		mapView.invalidate();
	}

	public boolean removeFromMap(MapView mapView) {
		boolean removed = mapView.getOverlays().remove(this);
		mapView.invalidate();
		return removed;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(4);
		Point last = null;
		for (GeoPoint p : route.getPoints()) {
			Point cur = mapView.getProjection().toPixels(p, null);
			if (last != null)
				canvas.drawLine(last.x, last.y, cur.x, cur.y, paint);
			last = cur;
		}
	}
}
