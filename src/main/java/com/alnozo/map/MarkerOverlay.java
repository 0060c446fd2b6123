/*
 * Map overlay that draws a red marker for each sales branch in AppConfig.branchList that has
 * usable coordinates, and turns touch-downs near a marker into popup requests. Each branch's unit
 * and remark strings are parsed as degrees and scaled by 1E6 into GeoPoint microdegrees. State is
 * shared through SWmapView fields (pixelPoint, markerPoint, tappedPoint, title, subtitle,
 * selectedItem and popupPending), which MapHandler and MapPopupClickListener also use.
 */
package com.alnozo.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import cn.galvizo.AppConfig;
import cn.galvizo.data.SalesBranch;
import cn.galvizo.pad.main.R;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;

public final class MarkerOverlay extends Overlay {
	
	final SWmapView map;
	
	public MarkerOverlay(SWmapView smapview) {
		map = smapview;
	}
	
	@Override // Overlay
	public final void draw(Canvas canvas, MapView mapview, boolean flag) {
		super.draw(canvas, mapview, flag);
		Bitmap bitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.da_marker_red);
		if(AppConfig.branchList.size() > 0){
			for(int i= 0;i< AppConfig.branchList.size();i++){
				SalesBranch item = (SalesBranch)AppConfig.branchList.get(i);
				// Branches whose unit or remark is null, empty or the literal text null are
				// skipped, since these cannot be parsed as numbers.
				if(item.getRemark() == null || item.getUnit() == null || item.getUnit().equals("") || item.getRemark().equals("") || item.getRemark().equals("null") || item.getUnit().equals("null"))
					continue;
				double lti = Double.valueOf(item.getUnit());
				double lngi = Double.valueOf(item.getRemark());
				// For example, a unit of 30.5 becomes 30500000 microdegrees; the int cast
				// truncates toward zero.
				GeoPoint temp = new GeoPoint((int)(lti*1E6),(int)(lngi*1E6));
				map.pixelPoint = new Point();
				map.markerPoint = temp;
				mapview.getProjection().toPixels(map.markerPoint, map.pixelPoint);          // 将地理坐标转换成像素坐标
				// The bitmap's top-left corner sits on the projected point, so the marker image
				// extends right and down from the location.
				canvas.drawBitmap(bitmap, map.pixelPoint.x, map.pixelPoint.y, null);
			}
			
		}
		 mapview.invalidate();
	}
	
	
	/**
	 * Adds nothing to the base overlay; popups are driven from onTouchEvent.
	 */
	public final boolean onTap(GeoPoint geopoint, MapView mapview) {
		return super.onTap(geopoint, mapview);
	}
	
	@Override // Overlay
	public final boolean onTouchEvent(MotionEvent motionevent, MapView mapview) {
		// Action 0 is ACTION_DOWN, so only the start of a touch is hit-tested.
		if (motionevent.getAction() == 0) {
			//tap 效果判定
			int x = (int)motionevent.getX();
			int y = (int)motionevent.getY();
			for(int i = 0;i<AppConfig.branchList.size();i++){
				// Overwritten for every branch inspected, so after the loop it holds the last
				// branch in the list.
				map.selectedItem = (SalesBranch)AppConfig.branchList.get(i);
				if(map.selectedItem.getUnit()==null || map.selectedItem.getRemark()== null || map.selectedItem.getUnit().equals("") || map.selectedItem.getRemark().equals("") || map.selectedItem.getUnit().equals("null") || map.selectedItem.getRemark().equals("null"))
					continue;
				double lti = Double.valueOf(map.selectedItem.getUnit());
				double lngi = Double.valueOf(map.selectedItem.getRemark());
				GeoPoint temp = new GeoPoint((int)(lti*1E6),(int)(lngi*1E6));
				// A hit is any touch within 30 pixels of the marker point on both axes. For a
				// marker at (100, 200), x must lie in 70 to 130 and y in 170 to 230, so (125, 170)
				// counts.
				int rangeXi = mapview.getProjection().toPixels(temp, map.pixelPoint).x - 30;
				int rangeXa = mapview.getProjection().toPixels(temp, map.pixelPoint).x + 30;
				int rangeYi = mapview.getProjection().toPixels(temp, map.pixelPoint).y - 30;
				int rangeYa = mapview.getProjection().toPixels(temp, map.pixelPoint).y + 30;
				if(x >= rangeXi && x <= rangeXa && y >= rangeYi && y <= rangeYa){//判定点中
					map.tappedPoint = temp;
					map.title = map.selectedItem.getName();
					map.subtitle = map.selectedItem.getCode();
					// If a popup is pending, a new thread posts message 2 to the map's handler;
					// otherwise the first hit only arms popupPending, and a second tap opens the
					// popup.
					if (map.popupPending) {
						new Thread(new SendMessageRunnable(this)).start();
					} else {
						map.popupPending = true;
					}
				}
			}
	    }
	    // The base overlay's result decides whether the touch is consumed; this method never
	    // consumes it itself.
	    return super.onTouchEvent(motionevent, mapview);
	}
}
