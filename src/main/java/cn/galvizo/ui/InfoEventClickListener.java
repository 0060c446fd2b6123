/*
 * Forwards a click to the owner's OnInfoEvent with one code and one type taken from parallel
 * arrays.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 资讯事件
 */
final class InfoEventClickListener implements OnClickListener {
	private final String eventName;
	private final String[] codes;
	private final int position;
	private final short[] types;
	final CBlockListInfo owner;

	InfoEventClickListener(final CBlockListInfo owner,
			final String eventName, final String[] codes, final int position, final short[] types) {
		this.owner = owner;
		this.eventName = eventName;
		this.codes = codes;
		this.position = position;
		this.types = types;
	}

	@Override
	public final void onClick(View v) {
		// Only the entry at position is sent, wrapped in one-element arrays, so codes and types
		// must both be longer than position.
		owner.OnInfoEvent(eventName, new String[] { codes[position], },
				new short[] { types[position], }, 0);
	}
}
