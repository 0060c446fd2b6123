/*
 * Closes the pager's multi-stock popup if it is showing; the popup must be non-null.
 */
package com.alnozo.ui;

import android.view.View;

final class PagerPopupCloseClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerPopupCloseClick(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void onClick(View paramView) {
		if (this.pager.multiStockPopup.isShowing())
			this.pager.multiStockPopup.dismiss();
	}
}
