/*
 * Runnable that closes the progress dialog and draws the info title block. When getCache returns a
 * store, it saves a QueryRequest of goods, items, info type and push type under getKey using
 * ObjectCodec.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.CacheStore;
import cn.galvizo.cache.codec.ObjectCodec;
import cn.galvizo.protocol.message.QueryRequest;

final class TitleCacheTask implements Runnable {
    final CBlockInfoTitle title;

    TitleCacheTask(CBlockInfoTitle infoTitle)     {
        title = infoTitle;
    }

    @Override
    public final void run() {
        if (title.m_progress != null)
            title.m_progress.cancel();
        title.SetContentView();
        CacheStore cs;
        cs = title.getCache();
        if (cs != null) {
            QueryRequest im = new QueryRequest(title.m_goods, title.infoItems, title.infoType, title.pushType);
            cs.put(title.getKey(), im, ObjectCodec.getInstance());
        }
    }
}
