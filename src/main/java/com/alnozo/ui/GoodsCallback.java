/*
 * Callback receiving a StockQuote when the described goods are ready.
 */
package com.alnozo.ui;

import cn.galvizo.data.StockQuote;

public interface GoodsCallback {
	public abstract void onGoodsReady(StockQuote paramStockQuote);
}
