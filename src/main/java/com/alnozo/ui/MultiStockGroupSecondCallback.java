/*
 * Callback that passes a ready StockQuote to the block's curSmallQuote2 view, the second of its
 * four quote views.
 */
package com.alnozo.ui;

import cn.galvizo.data.StockQuote;

final class MultiStockGroupSecondCallback
    implements GoodsCallback
{

    @Override
    public final void onGoodsReady(StockQuote stockquote)
    {
        // If curSmallQuote2 is not yet set, the quote is discarded.
        if(block.curSmallQuote2 != null)
            block.curSmallQuote2.SetGoods(stockquote);
    }

    final CBlockMultiStockGroup block;

    MultiStockGroupSecondCallback(CBlockMultiStockGroup cbmsg)
    {
        super();
        block = cbmsg;
    }
}
