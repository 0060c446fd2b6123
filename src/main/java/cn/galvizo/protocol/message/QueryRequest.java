/*
 * Request message bundling a quote header, an array of articles, a mode and an optional link
 * filter. The full constructor copies its inputs.
 */
package cn.galvizo.protocol.message;

import cn.galvizo.data.Article;
import cn.galvizo.data.LinkItem;
import cn.galvizo.data.StockQuote;

public final class QueryRequest extends BaseRecord {

    private StockQuote header;   
    private Article entries[];   
    private short mode;   
    private LinkItem filter;

    public QueryRequest() {
        super();
        header = null;
        entries = null;
        mode = 0;
        filter = null;
    }

    public QueryRequest(StockQuote quote, Article articles[], short mode, LinkItem link) {
        super();
        header = null;
        entries = null;
        this.mode = 0;
        filter = null;
        if(quote != null)
            header = new StockQuote(quote.code, quote.name);
        else
            header = new StockQuote();
        // A null array gives an empty one, never null. Elements are copied by reference, so the
        // articles themselves are shared.
        int articleCount = (articles != null ? articles.length : 0);
        entries = new Article[articleCount];
        int count = articleCount;
        for(int i = 0; i < count; i++)
            entries[i] = articles[i];

        // The filter is a copy of link, or stays null when link is null.
        if(link != null)
            filter = new LinkItem(link.getName(), link.getUrl());
        this.mode = mode;
    }
}
