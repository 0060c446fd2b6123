/*
 * Submits the pager's alert first, then closes the warning popup if it exists and is showing.
 */
package com.alnozo.ui;

import android.view.View;

final class PagerPopupDismissClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerPopupDismissClick(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void onClick(View paramView) {
		this.pager.submitAlert();
		if ((this.pager.warningPopup != null)
				&& (this.pager.warningPopup.isShowing()))
			this.pager.warningPopup.dismiss();
	}
}
