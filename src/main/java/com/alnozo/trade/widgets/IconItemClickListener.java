/*
 * Click handler for icon menu items. It first makes the bar select the clicked item, which
 * highlights it and scrolls to it. Then it forwards the click to the caller's listener, if one was
 * given.
 */
package com.alnozo.trade.widgets;

import android.view.View;
import android.view.ViewGroup;

final class IconItemClickListener
		implements android.view.View.OnClickListener {

	final CGalleryMenuBar menuBar;
	private final boolean selectOnClick;
	private final View.OnClickListener delegate;

	IconItemClickListener(CGalleryMenuBar menuBar, View.OnClickListener l) {
		this.menuBar = menuBar;
		this.selectOnClick = true;
		this.delegate = l;
	}

	public final void onClick(View v) {
		if (this.selectOnClick)
			this.menuBar.selectItem((ViewGroup) v);
		if (this.delegate != null)
			this.delegate.onClick(v);
	}
}
