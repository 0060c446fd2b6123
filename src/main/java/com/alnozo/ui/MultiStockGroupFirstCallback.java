/*
 * Callback that passes a ready StockQuote to the block's curSmallQuote1 view. The four
 * MultiStockGroup callbacks differ only in which quote view they fill.
 */
package com.alnozo.ui;

import cn.galvizo.data.StockQuote;

final class MultiStockGroupFirstCallback
    implements GoodsCallback
{

    @Override
    public final void onGoodsReady(StockQuote stockquote)
    {
        // If curSmallQuote1 is null when the quote arrives, the quote is dropped.
        if(block.curSmallQuote1 != null)
            block.curSmallQuote1.SetGoods(stockquote);
    }

    final CBlockMultiStockGroup block;

    MultiStockGroupFirstCallback(CBlockMultiStockGroup cbmsg)
    {
        super();
        block = cbmsg;
    }
}
