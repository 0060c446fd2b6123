// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which is not available: a plain
// replacement with only the members the app calls. The SDK's own "lbs" provider is served by
// the platform network provider.
package com.amap.mapapi.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	public static final String LBS_PROVIDER = "lbs";

	private static LocationManagerProxy instance;
	private final LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null)
			instance = new LocationManagerProxy(context);
		return instance;
	}

	public List<String> getProviders(boolean enabledOnly) {
		List<String> providers = new ArrayList<String>(manager.getProviders(enabledOnly));
		if (!enabledOnly || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			providers.add(LBS_PROVIDER);
		return providers;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
		if (LBS_PROVIDER.equals(provider))
			provider = LocationManager.NETWORK_PROVIDER;
		manager.requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	public void removeUpdates(LocationListener listener) {
		manager.removeUpdates(listener);
	}
}
