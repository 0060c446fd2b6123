/*
 * Keeps the four TextViews of one inflated list row so InfoListAdapter can reuse them; the byte
 * argument is ignored.
 */
package cn.galvizo.data;

import android.widget.TextView;

final class InfoItemHolder {
	final InfoListAdapter adapter;
	TextView timeView;
	TextView titleView;
	TextView subtitleView;
	TextView iconView;

	InfoItemHolder(InfoListAdapter adapter, byte marker) {

		this(adapter);
	}

	private InfoItemHolder(InfoListAdapter adapter) {

		this.adapter = adapter;
	}
}
