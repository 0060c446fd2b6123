/*
 * Click listener tied to a CBlockMemo that ignores every click; the owner is stored but never
 * read.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class MemoContentClickListener implements OnClickListener {
	final CBlockMemo owner;

	MemoContentClickListener(final CBlockMemo owner) {
		this.owner = owner;
	}

	/**
	 * Does nothing on click.
	 */
	@Override
	public final void onClick(final View arg0) {
	}
}
