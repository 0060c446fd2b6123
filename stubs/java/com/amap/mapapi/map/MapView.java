// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which is not available: a plain
// replacement with only the members the app calls. It draws no map.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view: keeps centre and zoom (MapController), a list of overlays it draws and feeds
 * touches to, and child views pinned to geographic points (MapView.LayoutParams).
 */
public class MapView extends ViewGroup {
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setBuiltInZoomControls(boolean on) {
		// Only the flag is stored in this stub and no zoom buttons are ever shown, unlike the
		// SDK's map view, which displays its built-in zoom controls when this is turned on.
		builtInZoomControls = on;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay.onTouchEvent(event, this))
				handled = true;
			if (event.getAction() == MotionEvent.ACTION_UP && overlay.onTap(point, this))
				handled = true;
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = 0, y = 0;
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof LayoutParams) {
				LayoutParams mlp = (LayoutParams) lp;
				if (mlp.point != null) {
					Point p = projection.toPixels(mlp.point, null);
					x = p.x;
					y = p.y;
				}
				x += mlp.x;
				y += mlp.y;
				int ha = mlp.alignment & 0x07, va = mlp.alignment & 0x70;
				if (ha == LayoutParams.CENTER_HORIZONTAL)
					x -= w / 2;
				else if (ha == LayoutParams.RIGHT)
					x -= w;
				if (va == LayoutParams.CENTER_VERTICAL)
					y -= h / 2;
				else if (va == LayoutParams.BOTTOM)
					y -= h;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, LayoutParams.TOP_LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, 0, 0, LayoutParams.TOP_LEFT);
	}

	/**
	 * Places a child view at a geographic point, shifted by (x, y) pixels and aligned by
	 * alignment (LEFT/CENTER_HORIZONTAL/RIGHT combined with TOP/CENTER_VERTICAL/BOTTOM).
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int LEFT = 0x03;
		public static final int RIGHT = 0x05;
		public static final int CENTER_HORIZONTAL = 0x01;
		public static final int TOP = 0x30;
		public static final int BOTTOM = 0x50;
		public static final int CENTER_VERTICAL = 0x10;
		public static final int CENTER = CENTER_HORIZONTAL | CENTER_VERTICAL;
		public static final int TOP_LEFT = TOP | LEFT;
		public static final int BOTTOM_CENTER = BOTTOM | CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
