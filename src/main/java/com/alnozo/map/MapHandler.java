/*
 * Handler bound to the thread that built the SWmapView, which applies results to that activity.
 * Message 2 shows the pending marker popup, 2002 draws the first computed route, and 2004 shows an
 * error text as a toast. It reads and writes the activity's package-level fields directly, so
 * these updates all happen on that one thread.
 */
package com.alnozo.map;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.Route;

import java.util.ArrayList;

final class MapHandler extends Handler {
	final SWmapView map;
	MapHandler(SWmapView smapview) {
		map = smapview;
	}
	public final void handleMessage(Message message) {
		// Clearing popupPending afterwards means another message 2 does nothing until the popup is
		// hidden or a marker hit arms it again.
		if (message.what == 2 && map.popupPending) {
			if (map.tappedPoint != null) {
				map.showPopup(map.tappedPoint, map.title, map.subtitle);
			}
			if (map.popupView.getVisibility() == View.GONE) {
				map.popupView.setVisibility(View.VISIBLE);
			}
			map.popupPending = false;
		}
		if(message.what == 2002){
			map.progressDialog.dismiss();
			// 获得路线
			if (map.routes != null && map.routes.size() > 0) {
				// Only the first route is drawn; any earlier overlay is removed first so routes do
				// not pile up on the map.
				Route route = (Route) (map.routes.get(0));
				if (route != null) {
					if (null != map.routeOverlay) {
						map.routeOverlay.removeFromMap(map.mapView);

					}
					map.routeOverlay = new RouteOverlay(map, route);
					map.routeOverlay.registerRouteMessage(map);
					map.routeOverlay.addToMap(map.mapView);
					// Fitting the view to the route's lower-left and upper-right corners frames
					// the whole route.
					ArrayList pointList = new ArrayList();
					pointList.add(route.getLowerLeftPoint());
					pointList.add(route.getUpperRightPoint());
					map.mapView.getController().setFitView(pointList);
					map.mapView.invalidate();
				}
			}
		}else if(message.what == 2004){
			// message.obj must carry the String to display.
			map.progressDialog.dismiss();
			map.showToast((String)message.obj);
		}
	}
}
