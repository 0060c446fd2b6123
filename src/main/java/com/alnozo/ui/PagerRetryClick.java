/*
 * Stops the flipper's socket, if there is a flipper, then shows the warning popup for the pager's
 * warning button.
 */
package com.alnozo.ui;

import android.view.View;

final class PagerRetryClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerRetryClick(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void onClick(View paramView) {
		if (this.pager.flipper != null) {
			this.pager.flipper.StopSocket();
		}
		this.pager.showWarningPopup(this.pager.warningButton);
	}
}
