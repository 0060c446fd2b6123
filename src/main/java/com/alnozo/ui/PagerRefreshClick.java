/*
 * Stops the flipper's socket, if there is a flipper, before showing the pager's multi-stock popup
 * for the clicked view.
 */
package com.alnozo.ui;

import android.view.View;

final class PagerRefreshClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerRefreshClick(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void onClick(View paramView) {
		if (this.pager.flipper != null) {
			this.pager.flipper.StopSocket();
		}
		this.pager.showMultiStockPopup(paramView);
	}
}
