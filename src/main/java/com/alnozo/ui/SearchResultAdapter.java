/*
 * Feeds search results to a list view, showing each result's stock name and code. A row is
 * inflated only when no recycled view is offered. Its two text views are kept in a holder stored
 * as the view's tag, so later binds skip the lookups.
 */
package com.alnozo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import java.util.Map;

/**
 * Adapter over the search results; a null list counts as empty.
 */
final class SearchResultAdapter extends BaseAdapter {
    final CBlockSimpleSearch search;

    SearchResultAdapter(CBlockSimpleSearch cBlockSimpleSearch) {
        this.search = cBlockSimpleSearch;
    }

    @Override
    public final int getCount() {
        return this.search.results != null ? this.search.results.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.search.results != null ? this.search.results.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is simply the position; results carry no stable id.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchResultHolder holder;
        if (convertView == null) {
            // Inflated with a null parent.
            convertView = CBlockSimpleSearch.inflate(this.search.getContext(), R.layout.sywg_gg_simplesearch_item, (ViewGroup) null);
            holder = new SearchResultHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_stockname);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_item_stockcode);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set when it was inflated.
            holder = (SearchResultHolder) convertView.getTag();
        }

        Map item;
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        holder.nameView.setText(String.valueOf((item = (Map) this.search.results.get(position)).get("Item_StockName")));
        holder.codeView.setText(String.valueOf(item.get("Item_StockCode")));
        return convertView;
    }
}
