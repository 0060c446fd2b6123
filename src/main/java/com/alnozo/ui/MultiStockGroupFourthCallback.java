/*
 * Callback that passes a ready StockQuote to the block's hisSmallQuote2 view, the fourth of its
 * four quote views.
 */
package com.alnozo.ui;

import cn.galvizo.data.StockQuote;

final class MultiStockGroupFourthCallback
    implements GoodsCallback
{

    @Override
    public final void onGoodsReady(StockQuote stockquote)
    {
        // If hisSmallQuote2 is not yet set, the quote is discarded.
        if(block.hisSmallQuote2 != null)
            block.hisSmallQuote2.SetGoods(stockquote);
    }

    final CBlockMultiStockGroup block;

    MultiStockGroupFourthCallback(CBlockMultiStockGroup cbmsg)
    {
        super();
        block = cbmsg;
    }
}
