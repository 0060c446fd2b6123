/*
 * Adds or removes the diagnosed stock depending on whether indexOfId finds its code in
 * favoriteStocks. It calls addToWatchlist and then toggleWatchlist with an equal option and the
 * same operation. The success alert appears only when toggleWatchlist returns true.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockQuote;

final class PriceAreaFavoriteClickListener implements View.OnClickListener {
	final CBlockDiagPriceArea area;
	
	PriceAreaFavoriteClickListener(CBlockDiagPriceArea area) {
		this.area = area;
	}

	public void onClick(View view)
	{
		// GetGoods must return a stock here, since its code is read without a check.
		StockQuote goods = area.diagnosis.GetGoods();
		// 1 adds the stock to the watch list, 2 removes it
		if (AppConfig.indexOfId(AppConfig.favoriteStocks, goods.code) < 0) {
			area.addToWatchlist(new MenuOption(goods.code, goods.name),
					(short) 1);
			if (area.toggleWatchlist(new MenuOption(
					goods.code, goods.name),
					(short) 1))
				area.ShowAlert("添加自选成功", "确定");
		} else {
			area.addToWatchlist(new MenuOption(goods.code, goods.name),
					(short) 2);
			if (area.toggleWatchlist(new MenuOption(
					goods.code, goods.name), (short) 2))
				area.ShowAlert("删除自选成功", "确定");
		}
	}
}
