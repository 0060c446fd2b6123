// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which is not available: a plain
// replacement with only the members the app calls. It draws no map.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

import java.util.List;

/**
 * Holds the centre and zoom level of a MapView.
 */
public class MapController {
	public static final int MIN_ZOOM = 3;
	public static final int MAX_ZOOM = 19;

	private final MapView mapView;
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 10;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public int getZoom() {
		return zoom;
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			center = point;
			mapView.requestLayout();
			mapView.invalidate();
		}
	}

	/** Moves to the point; the stand-in has no animation. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		mapView.requestLayout();
		mapView.invalidate();
		return zoom;
	}

	/** Centres on the box around the points and picks the largest zoom that shows them all. */
	public void setFitView(List points) {
		if (points == null || points.isEmpty())
			return;
		int minLat = Integer.MAX_VALUE, minLon = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, maxLon = Integer.MIN_VALUE;
		for (Object o : points) {
			GeoPoint p = (GeoPoint) o;
			if (p == null)
				continue;
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
		}
		if (minLat > maxLat)
			return;
		center = new GeoPoint((int) (((long) minLat + maxLat) / 2), (int) (((long) minLon + maxLon) / 2));
		int level = MAX_ZOOM;
		while (level > MIN_ZOOM) {
			double scale = 256.0 * Math.pow(2, level) / 360e6;
			if ((maxLon - minLon) * scale <= mapView.getWidth() && (maxLat - minLat) * scale <= mapView.getHeight())
				break;
			level--;
		}
		setZoom(level);
	}
}
