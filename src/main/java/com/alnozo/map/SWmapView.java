/*
 * Map screen that centres an AMap view on the configured location, tracks position and compass,
 * and shows a popup for a tapped sales-branch marker. MarkerOverlay detects hits and stores the
 * point and texts in this activity's fields. A background thread then posts message 2 to handler,
 * and MapHandler calls showPopup. popupPending gates that cycle, and MapPopupClickListener re-arms
 * it when the popup is hidden. MapHandler also draws the routes held here and shows toasts.
 */
package com.alnozo.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.data.SalesBranch;
import cn.galvizo.pad.main.R;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.geocoder.Geocoder;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.RouteMessageHandler;
import com.amap.mapapi.map.RouteOverlay;

import java.util.List;

public class SWmapView extends MapActivity implements RouteMessageHandler {
	
	public MapView mapView = null;
	protected GeoPoint centerPoint = null, lastPoint = null;
	public MapController mapController; // 地图控制器
	public MyLocationOverlay locationOverlay; // 定位图层
	
	//覆盖图元素
	public MarkerOverlay markerOverlay;
	View popupView;
	private TextView popupText;
	/**
	 * Latest marker location hit by a touch, read by MapHandler when it shows the popup.
	 */
	public GeoPoint tappedPoint;
	/**
	 * Reused by MarkerOverlay as the output point of each projection.
	 */
	Point pixelPoint;
	protected GeoPoint markerPoint;
	protected String title, subtitle;
	/**
	 * True means the next marker hit should show the popup; MapHandler clears it after showing,
	 * and MapPopupClickListener sets it when hiding.
	 */
	boolean popupPending = true;
	private boolean active = true;
	private String text = "";
	
	public void showToast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		
		// AppConfig holds the centre in microdegrees, the integer form GeoPoint takes.
		centerPoint = new GeoPoint(AppConfig.latitudeE6, AppConfig.longitudeE6);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setCenter(centerPoint);
		mapController.animateTo(centerPoint);
		mapController.setZoom(10);
		
		// Location and compass are enabled here and again in onResume, and disabled in onPause so
		// updates stop while the screen is hidden.
		locationOverlay = new MyLocationOverlay(this, mapView);
		locationOverlay.enableMyLocation();
		locationOverlay.enableCompass();
		
		markerOverlay = new MarkerOverlay(this);
	}
	
	/**
	 * Created while the activity is constructed, so it runs messages on the main thread even when
	 * SendMessageRunnable posts from another thread.
	 */
	Handler handler = new MapHandler(this);
	ProgressDialog progressDialog;
	
	@Override
	protected void onResume() {
		super.onResume();
		locationOverlay.enableMyLocation();
		locationOverlay.enableCompass();
	}
	
	@Override
	protected void onPause() {
		locationOverlay.disableMyLocation();
		locationOverlay.disableCompass();
		super.onPause();
	}
	
	/**
	 * The popup view is inflated once and reused. It is removed from the map before being added
	 * again because a view can have only one parent.
	 */
	public final void showPopup(GeoPoint tappedGeoPoint, String name, String subtitle) {
		if (popupView == null) {
			popupView = getLayoutInflater().inflate(R.layout.overlay_popup, null);
			popupText = ((TextView) popupView.findViewById(R.id.tv_popu));
		}
	    if (popupView != null) {
	      mapView.removeView(popupView);
	      mapView.invalidate();
	    }
	    // 320 pixels wide, wrap-content height (-2), anchored at the tapped point with offsets 40
	    // and -40.
	    mapView.addView(popupView, new MapView.LayoutParams(320, -2,
	        tappedGeoPoint, 40, -40, 5));
	    // Only guest sessions force the popup visible here; otherwise its visibility stays as
	    // MapHandler or the click listener last set it.
	    if (AppConfig.isGuest) {
	      popupView.setVisibility(View.VISIBLE);
	      popupView.invalidate();
	    }
	    popupText.getLayoutParams().width = 300;
	    popupText.setText(name+","+subtitle);
		// A new listener on each call replaces the previous one; tapping the popup hides it and
		// re-arms popupPending.
		popupView.setOnClickListener(new MapPopupClickListener(this));
	    popupText.setFocusable(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to onBackPressed; every key, back included, is reported as unhandled by
		// returning false.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onBackPressed();
		}
		return false;
	}
	
	
	/**
	 * Asks the geocoder for at most one address and returns its locality. It returns an empty
	 * string when the lookup throws or finds nothing, and a null locality is appended as the text
	 * null by string concatenation.
	 */
	public static String reverseGeocode(double latitude, double longitude, Context context) {
		List results = null;
		String closestCity = "";

		Geocoder geocoder = new Geocoder(context);
		try {
			results = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((results != null) && (results.size() > 0)) {
			for (int i = 0; i < results.size(); i++) {
				Address addr = (Address)results.get(i);
				closestCity += addr.getLocality();
			}
		}
		return closestCity;
	}


	/**
	 * The route drag callbacks are empty, and onRouteEvent returns false for every event.
	 */
	@Override
	public void onDrag(MapView view, RouteOverlay overlay, int index, GeoPoint point) {
		
	}


	@Override
	public void onDragBegin(MapView view, RouteOverlay overlay, int index,
			GeoPoint point) {
		
	}


	@Override
	public void onDragEnd(MapView view, RouteOverlay overlay, int index, GeoPoint point) {
		
	}


	@Override
	public boolean onRouteEvent(MapView view, RouteOverlay overlay, int index,
			int event) {
		return false;
	}


	/**
	 * Holds Route objects; MapHandler draws only the first and replaces routeOverlay each time.
	 */
	List routes; //路线方案
	RouteOverlay routeOverlay; // 路线图层
	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
		
	}
	boolean flag = false;
	/**
	 * Set by MarkerOverlay.onTouchEvent to each branch it checks.
	 */
	SalesBranch selectedItem = null;

}
