/*
 * Turns a tap on a search result into a stock selection passed to the search block's listener.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockSimpleSearch search;

    SearchItemClickListener(CBlockSimpleSearch cBlockSimpleSearch) {
        this.search = cBlockSimpleSearch;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes search.results directly, so that list must match what the adapter
        // shows.
        Map item = (Map) this.search.results.get(position);
        // Item_GoodsId is stored as a string; a non-numeric value throws NumberFormatException.
        int goodsId = Integer.parseInt((String) item.get("Item_GoodsId"));
        String stockName = (String) item.get("Item_StockName");
        // With no listener set, the tap is ignored.
        if (this.search.stockListener != null) {
            this.search.stockListener.onStockSelected(goodsId, stockName);
        }

    }
}
