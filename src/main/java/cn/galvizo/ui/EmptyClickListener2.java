package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class EmptyClickListener2 implements OnClickListener {
	final CBlockMemo owner;

	EmptyClickListener2(final CBlockMemo this$0) {
		this.owner = this$0;
	}

	/**
	 * Does nothing on click.
	 */
	@Override
	public final void onClick(final View arg0) {
	}
}
