// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which is not available: a plain
// replacement with only the members the app calls. A route is its list of points.
package com.amap.mapapi.route;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class Route {
	private final List<GeoPoint> points = new ArrayList<GeoPoint>();

	public Route(List<GeoPoint> points) {
		this.points.addAll(points);
	}

	public List<GeoPoint> getPoints() {
		return points;
	}

	/** South-west corner of the box around the route. */
	public GeoPoint getLowerLeftPoint() {
		int lat = Integer.MAX_VALUE, lon = Integer.MAX_VALUE;
		for (GeoPoint p : points) {
			lat = Math.min(lat, p.getLatitudeE6());
			lon = Math.min(lon, p.getLongitudeE6());
		}
		return points.isEmpty() ? null : new GeoPoint(lat, lon);
	}

	/** North-east corner of the box around the route. */
	public GeoPoint getUpperRightPoint() {
		int lat = Integer.MIN_VALUE, lon = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			lat = Math.max(lat, p.getLatitudeE6());
			lon = Math.max(lon, p.getLongitudeE6());
		}
		return points.isEmpty() ? null : new GeoPoint(lat, lon);
	}
}
