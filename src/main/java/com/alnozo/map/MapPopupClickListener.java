/*
 * Hides the popup when it is tapped while visible and sets popupPending, so the next marker hit
 * shows it again; a tap on a hidden popup does nothing.
 */
package com.alnozo.map;

import android.view.View;

final class MapPopupClickListener implements View.OnClickListener {
	final SWmapView map;
	MapPopupClickListener(SWmapView smapview) {
	    map = smapview;
	}
	public final void onClick(View view) {
		if (map.popupView.getVisibility() == View.VISIBLE) {
			map.popupView.setVisibility(View.GONE);
			map.popupView.invalidate();
			map.popupPending = true;
		}
	}
}
