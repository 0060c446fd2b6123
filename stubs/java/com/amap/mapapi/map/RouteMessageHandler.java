// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which is not available: a plain
// replacement with only the members the app calls. It draws no map.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

/**
 * Receives drag and tap events of a RouteOverlay's points.
 */
public interface RouteMessageHandler {
	void onDrag(MapView view, RouteOverlay overlay, int index, GeoPoint point);

	void onDragBegin(MapView view, RouteOverlay overlay, int index, GeoPoint point);

	void onDragEnd(MapView view, RouteOverlay overlay, int index, GeoPoint point);

	boolean onRouteEvent(MapView view, RouteOverlay overlay, int index, int event);
}
