// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which is not available: a plain
// replacement with only the members the app calls. It draws no map.
package com.amap.mapapi.map;

import android.app.Activity;

/**
 * Activity hosting a MapView.
 */
public class MapActivity extends Activity {
}
