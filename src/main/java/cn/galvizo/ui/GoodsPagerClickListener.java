/*
 * Click listener that opens the pager on its stock, passing the favourite list converted to
 * StockQuotes as the set of pages.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockQuote;

final class GoodsPagerClickListener implements View.OnClickListener
{
	private final Integer goodsId;
	private final String goodsName;
	final ZxgListAdapter panel;

	GoodsPagerClickListener(ZxgListAdapter p, Integer l, String s)
	{
		panel = p;
		goodsId = l;
		goodsName = s;
	}

	public final void onClick(View paramAnonymousView)
	{
		// A true result from checkSaveZXGOperation cancels the click.
		if (panel.owner.checkSaveZXGOperation())
		{
			return;
		}

		// A null favourite list gives an empty array; each quote also carries the option's hint as
		// its summary, and the start index comes from indexOfId.
		int num = (AppConfig.favoriteStocks == null ? 0 : AppConfig.favoriteStocks.size());
		StockQuote[] sqs = new StockQuote[num];
		for (int i = 0; i < num; i++)
		{
			MenuOption opt = (MenuOption) AppConfig.favoriteStocks.get(i);
			sqs[i] = new StockQuote(opt.id, opt.label);
			sqs[i].summary = opt.hint;
		}

		panel.owner.OnGoodsPager(
				null,
				new StockQuote(goodsId.intValue(), goodsName),
				sqs,
				AppConfig.indexOfId(AppConfig.favoriteStocks, goodsId
						.intValue()));
	}
}
