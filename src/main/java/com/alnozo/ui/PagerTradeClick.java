package com.alnozo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.ui.PriceFormatter;

final class PagerTradeClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerTradeClick(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void onClick(View paramView) {
		PriceFormatter localPriceFormatter = new PriceFormatter(null);
		localPriceFormatter.type = -2;
		localPriceFormatter.value = this.pager.goods.code;
		// Only an empty, non-null registered phone sends the user to system setup; a null phone
		// still goes on to trade. 11101 is this button's trade function code.
		if ((AppConfig.phoneNumber != null) && (AppConfig.phoneNumber.length() == 0))
			this.pager.gotoSystem();
		else
            this.pager.openTradeForStock(11101,
					String.format("8105=%s&8201=%s",
							new Object[] { localPriceFormatter.formatText(),
									this.pager.goods.name }));
	}
}
