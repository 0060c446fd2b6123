/*
 * Click handler that calls the owner's StartSocket and does not look at the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 单击开始联网
 */
final class StartSocketClickListener implements OnClickListener {
	final CBlockLogin owner;

	StartSocketClickListener(final CBlockLogin owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.StartSocket();
	}
}
