/*
 * Holder that pairs a stack page with the layout holding its views and the vector of its child
 * controls.
 */
package com.alnozo.trade.ctrls.ui;

import android.widget.LinearLayout;

import java.util.Vector;

public final class StackPageHolder {
	LinearLayout container = null;
	Vector children = null;
	final EmClassStackPage page;

	public StackPageHolder(EmClassStackPage _page,
			LinearLayout _container, Vector _children) {
		page = _page;
		container = _container;
		children = _children;
	}
}
