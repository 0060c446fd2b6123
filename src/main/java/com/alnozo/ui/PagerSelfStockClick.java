/*
 * Toggles the pager's stock in the favorite list. A stock already present gets mode 2 and a
 * success alert saying it was deleted; otherwise mode 1 and an alert saying it was added, both
 * with an OK button.
 */
package com.alnozo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;

final class PagerSelfStockClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerSelfStockClick(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void onClick(View paramView) {
		if (AppConfig.indexOfId(AppConfig.favoriteStocks, this.pager.goods.code) >= 0) {
			this.pager.showAddZxgDialog(new MenuOption(
					this.pager.goods.code, this.pager.goods.name),
					(short) 2);
			// The dialog call comes first; the alert shows only when updateOptionalEntry returns
			// true.
			if (this.pager.updateOptionalEntry(
					new MenuOption(this.pager.goods.code,
							this.pager.goods.name), (short) 2))
				this.pager.ShowAlert("删除自选成功", "确定");
		} else {
			this.pager.showAddZxgDialog(new MenuOption(
					this.pager.goods.code, this.pager.goods.name),
					(short) 1);
			if (this.pager.updateOptionalEntry(
					new MenuOption(this.pager.goods.code,
							this.pager.goods.name), (short) 1))
				this.pager.ShowAlert("添加自选成功", "确定");
		}
	}
}
