/*
 * Shows a stock's name, last price, price change and change percentage in four text views.
 * InitBlock(boolean) binds the views and SetGoods fills them, using PriceFormatter types 2, 41 and
 * 42. RequestData is empty, so the shown text changes only when a caller passes a StockQuote to
 * SetGoods.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.PriceFormatter;

public class CBlockCurSmallQuote extends CBlock {
	protected TextView nameView = null;
	protected TextView priceView = null;
	protected TextView changeView = null;
	protected TextView changePercentView = null;

	public CBlockCurSmallQuote(Context context) {
		super(context);
	}

	public CBlockCurSmallQuote(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockCurSmallQuote(Context context, CBlock blk) {
		super(context, blk);
	}

	/**
	 * Left empty: this block issues no request and relies on SetGoods for its values.
	 */
	@Override
	public void RequestData() {

	}

	/**
	 * Does nothing for a null quote or before InitBlock(boolean) has bound nameView. The
	 * percentage is rounded as in CBlockCurSmall: 3000 to 3002 gives a change of 2 and a
	 * percentage value of 7.
	 */
	@Override
	public void SetGoods(StockQuote goods) {
		if (nameView != null && goods != null) {
			nameView.setText(goods.name);

			PriceFormatter pf = new PriceFormatter(new Paint());
			pf.type = 2;
			pf.marketType = goods.code;
			pf.prevClose = goods.prevClose;
			pf.value = goods.lastPrice;
			priceView.setText(pf.formatText());
			priceView.setTextColor(pf.getColor());

			pf.type = 41;
			// Zero on either side gives a change of 0, and only a positive change gets a '+'
			// prefix.
			pf.value = goods.lastPrice == 0 || goods.prevClose == 0 ? 0
					: goods.lastPrice - goods.prevClose;
			String sText = pf.formatText();
			sText = pf.value > 0 ? "+" + sText : sText;
			changeView.setText(sText);
			changeView.setTextColor(pf.getColor());

			// 涨跌幅，单位万分之一，四舍五入
			pf.type = 42;
			pf.prevClose = goods.prevClose;
			if (pf.prevClose > 0 && goods.lastPrice != 0) {
				if ((goods.lastPrice - pf.prevClose) > 0) {
					pf.value = (int) ((goods.lastPrice - goods.prevClose)
							* 100000L / goods.prevClose + 5L) / 10;
				} else {
					if ((goods.lastPrice - pf.prevClose) < 0) {
						pf.value = (int) ((goods.lastPrice - goods.prevClose)
								* 100000L / goods.prevClose - 5L) / 10;
					} else {
						pf.value = (int) (10000L * (goods.lastPrice - goods.prevClose) / goods.prevClose);
					}
				}
			} else {
				pf.value = 0;
			}
			changePercentView.setText(pf.formatText());
			changePercentView.setTextColor(pf.getColor());
		}
	}

	/**
	 * super.InitBlock() runs only when bRequest is true, but the four views are bound either way,
	 * so SetGoods can fill them after either call.
	 */
	@Override
	public void InitBlock(boolean bRequest) {
		if (bRequest) {
			super.InitBlock();
		}
		nameView = (TextView) findViewById(R.id.tv_smallquote_stockname);
		priceView = (TextView) findViewById(R.id.tv_smallquote_price);
		changeView = (TextView) findViewById(R.id.tv_smallquote_zd);
		changePercentView = (TextView) findViewById(R.id.tv_smallquote_zdf);
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
	}
}
