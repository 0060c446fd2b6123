/*
 * Callback that passes a ready StockQuote to the block's hisSmallQuote1 view, the third of its
 * four quote views.
 */
package com.alnozo.ui;

import cn.galvizo.data.StockQuote;

final class MultiStockGroupThirdCallback
    implements GoodsCallback
{

    @Override
    public final void onGoodsReady(StockQuote stockquote)
    {
        // If hisSmallQuote1 is not yet set, the quote is discarded.
        if(block.hisSmallQuote1 != null)
            block.hisSmallQuote1.SetGoods(stockquote);
    }

    final CBlockMultiStockGroup block;

    MultiStockGroupThirdCallback(CBlockMultiStockGroup cbmsg)
    {
        super();
        block = cbmsg;
    }
}
